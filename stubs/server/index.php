<?php
// Stand-in for the project's server, not the real one. Start it from the project's root with
//   php -S 127.0.0.1:8000 -t stubs/server
// A POST of the form field ip_address (a URL) is answered with JSON that says whether a web
// server answers at that URL.
header('Content-Type: application/json');
$url = $_POST['ip_address'] ?? '';
if (!preg_match('#^https?://#i', $url)) {
    echo json_encode(['status' => 'error', 'message' => 'ip_address must be an http:// or https:// URL']);
    exit;
}
$context = stream_context_create(['http' => ['method' => 'HEAD', 'timeout' => 5, 'ignore_errors' => true]]);
$available = @file_get_contents($url, false, $context) !== false;
echo json_encode([
    'status' => 'success',
    'is_available' => $available ? 1 : 0,
    'message' => $available ? "A web server answers at $url" : "No web server answers at $url",
]);
