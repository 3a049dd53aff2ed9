/*
 * Binds a list of IpAddress records to list rows, showing each record's address in one text view
 * per row. Rows are inflated from the custom layout only when none is offered for reuse, and each
 * new row keeps a ViewHolder in its tag so that later calls skip the view lookup.
 */
package web.webvos3000.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import web.webvos3000.R;
import web.webvos3000.model.IpAddress;

public class IpAddressAdapter extends ArrayAdapter {
    private Context context;
    private List<IpAddress> ipAddresses;

    public IpAddressAdapter(Context context, List<IpAddress> ipAddresses) {
        super(context, R.layout.custom_list_view_layout, ipAddresses);
        this.context = context;
        this.ipAddresses = ipAddresses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored in the tag. Otherwise the holder stored earlier is read back.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_list_view_layout, null, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)row.getTag();
        }
        // Reads from the same list object given to the constructor, so changes to that list appear
        // once the adapter is notified.
        viewHolder.textView.setText(ipAddresses.get(position).getAddress());
        return row;
    }

    public static class ViewHolder {
        private TextView textView;
        public ViewHolder(View row) {
            textView = (TextView)row.findViewById(R.id.customTextView);
        }
    }
}
