/*
 * List adapter for the track rows, with rename and delete actions. getView inflates loadtrack_item
 * once per recycled view and caches its four views in a LoadTrackContainer stored as the view's
 * tag. On every bind it fills in the name and duration and attaches new click listeners tied to
 * that row's LoadTrackItem. The change icon opens a prefilled text dialog; on OK the item's name
 * is updated and persisted through TracksTools. The remove icon asks for confirmation and then
 * deletes the file at the item's path. Either action ends in RestartActivity, which replaces the
 * LoadTrack screen so the list is rebuilt from TracksTools.
 */
package org.albetia.Utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.albetia.R;

/**
 * The context must be an Activity, because getView and RestartActivity cast m_Context to Activity.
 */
class LoadTrackArray extends ArrayAdapter<LoadTrackItem> {
    private final Context m_Context;
    private final int m_nLayoutID;

    /**
     * The same array is handed to the superclass; getView reads rows from it directly by position.
     */
    private LoadTrackItem[] m_Data = null;

    public LoadTrackArray(Context context, LoadTrackItem[] data) {
        super(context, R.layout.loadtrack_item, data);

        m_Context = context;
        m_nLayoutID = R.layout.loadtrack_item;
        m_Data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LoadTrackContainer holder;

        // Only a freshly inflated view gets a new holder. Recycled views reuse the holder kept in
        // their tag.
        if (view == null) {
            view = ((Activity) m_Context).getLayoutInflater().inflate(m_nLayoutID, parent, false);

            holder = new LoadTrackContainer();
            if (view != null) {
                holder.primary = view.findViewById(R.id.loadtrack_item_primary);
                view.setTag(holder);
            }

            holder.secondary = (view != null) ? view.findViewById(R.id.loadtrack_item_secondary) : null;
            holder.removeBar = (view != null) ? view.findViewById(R.id.loadtrack_item_removebar) : null;
            holder.changeBar = (view != null) ? view.findViewById(R.id.loadtrack_item_changebar) : null;
        } else
            holder = (LoadTrackContainer) view.getTag();

        LoadTrackItem track = m_Data[position];
        holder.primary.setText(track.name);

        // A null duration leaves the second line empty. Otherwise it shows the duration string
        // resource, a space, then track.duration.
        if (track.duration != null)
            holder.secondary.setText(m_Context.getResources().getString(R.string.duration) + " " + track.duration);
        else
            holder.secondary.setText("");

        // New listeners are attached on every bind because a recycled view may now show a
        // different track. Keeping the old ones would act on the previous row's item.
        holder.changeBar.setOnClickListener(new OnChangeTrackName(track));
        holder.removeBar.setOnClickListener(new OnRemoveTrack(track));
        return view;
    }

    /**
     * The dialog is prefilled with the current name. OK copies the text into the item as typed, so
     * an empty field becomes an empty name. It then asks TracksTools to persist the change and
     * restarts the screen. Cancel leaves the item untouched.
     */
    private void ChangeName(final LoadTrackItem data) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
        dlg.setTitle(m_Context.getString(R.string.msg_edittitle));
        dlg.setMessage(m_Context.getString(R.string.msg_edit));

        final EditText et = new EditText(m_Context);
        et.setText(data.name);
        dlg.setView(et);

        dlg.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This changes the same LoadTrackItem object that the adapter array and
                // LoadTrack's list both hold.
                data.name = et.getText().toString();
                new TracksTools(m_Context).ChangeTrackName(data);
                RestartActivity();
            }
        });
        dlg.setNegativeButton(m_Context.getString(R.string.cancel), null);
        dlg.create().show();
    }

    /**
     * The confirmation dialog deletes only the file. The row disappears because the restarted
     * screen reloads the list from TracksTools.
     */
    private void RemoveTrack(final LoadTrackItem data) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
        dlg.setTitle(m_Context.getString(R.string.msg_deletetitle));
        dlg.setMessage(m_Context.getString(R.string.msg_delete));
        dlg.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                (new File(data.path)).delete();
                RestartActivity();
            }
        });
        dlg.setNegativeButton(m_Context.getString(R.string.cancel), null);
        dlg.create().show();
    }

    @SuppressLint("WrongConstant")
    private void RestartActivity() {
        Intent intent = new Intent(m_Context, LoadTrack.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_Context.startActivity(intent);
        ((Activity) m_Context).overridePendingTransition(0, 0);
        ((Activity) m_Context).finish();
    }

    private class OnChangeTrackName implements View.OnClickListener {
        private final LoadTrackItem track;

        public OnChangeTrackName(LoadTrackItem t) {
            track = t;
        }

        @Override
        public void onClick(final View v) {
            ((ImageView) v).setImageResource(R.drawable.loadtracks_changeon);
            // The icon shows its "on" image and reverts to "off" after PLAYER_KEYSFADINGTIME, 80
            // ms. The Handler is bound to the looper of the click thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((ImageView) v).setImageResource(R.drawable.loadtracks_changeoff);
                }
            }, Const.PLAYER_KEYSFADINGTIME);

            // The dialog opens at once; the icon revert runs on its own timer.
            ChangeName(track);
        }

    }

    private class OnRemoveTrack implements View.OnClickListener {
        private final LoadTrackItem track;

        public OnRemoveTrack(LoadTrackItem t) {
            track = t;
        }

        @Override
        public void onClick(final View v) {
            ((ImageView) v).setImageResource(R.drawable.loadtracks_removeon);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((ImageView) v).setImageResource(R.drawable.loadtracks_removeoff);
                }
            }, Const.PLAYER_KEYSFADINGTIME);

            // Same flash-then-act pattern as renaming, but it opens the delete confirmation.
            RemoveTrack(track);
        }

    }

    /**
     * Caches the row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    private static class LoadTrackContainer {
        public TextView primary;
        public TextView secondary;
        public ImageView removeBar;
        public ImageView changeBar;
    }

}
