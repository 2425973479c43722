/*
 * List adapter for the settings rows. getView inflates options_item only for views that are not
 * recycled and caches both TextViews in an OptionsHolder tag. It then sets the title and value
 * from the OptionsItem at that position. The context must be an Activity because its layout
 * inflater is used.
 */
package org.albetia.Utills;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.albetia.R;

class OptionsArray extends ArrayAdapter<OptionsItem> {
    private final Context m_Context;
    private final int m_nLayoutID;

    private OptionsItem[] m_Elements = null;

    public OptionsArray(Context context, OptionsItem[] data) {
        super(context, R.layout.options_item, data);

        m_nLayoutID = R.layout.options_item;
        m_Context = context;
        m_Elements = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OptionsHolder holder;

        // A new holder is made only on inflate; recycled views reuse the one kept in their tag.
        if (view == null) {
            view = ((Activity) m_Context).getLayoutInflater().inflate(m_nLayoutID, parent, false);
            holder = new OptionsHolder();

            holder.primary = view.findViewById(R.id.options_item_primary);
            holder.secondary = view.findViewById(R.id.options_item_secondary);

            view.setTag(holder);
        } else
            holder = (OptionsHolder) view.getTag();

        OptionsItem element = m_Elements[position];

        holder.primary.setText(element.primary);
        holder.secondary.setText(element.secondary);

        return view;
    }

    static class OptionsHolder {
        TextView primary;
        TextView secondary;
    }

}
