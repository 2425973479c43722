/*
 * Shows a scrolling list of apps, each row with a name and an icon loaded from a URL, and opens
 * the row's link when the row is tapped. The three lists are read in parallel by row position. The
 * row count comes from the link list, so the name and icon lists must be at least as long.
 */
package org.albetia.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.albetia.R;

public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.MyViewHolder> {

    ArrayList<String> dLink = new ArrayList<String>();
    ArrayList<String> dName = new ArrayList<String>();
    ArrayList<String> dIcon = new ArrayList<String>();

    SparseBooleanArray mSparseBooleanArray;

    private  static LayoutInflater inflater = null;
    int width;
    private Activity activity;

    public AppList_Adapter_splash1(Activity dAct, ArrayList<String> dLinkUrl, ArrayList<String> dIcon, ArrayList<String> dName) {
        activity = dAct;
        this.dLink = dLinkUrl;
        this.dName = dName;
        this.dIcon = dIcon;
        mSparseBooleanArray = new SparseBooleanArray(dLink.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_appstore_splash, parent, false);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.txtname.setText(dName.get(position));
        holder.txtname.setSelected(true);
        // Glide loads the icon asynchronously, shows the launcher icon until it arrives, then
        // cross-fades into it.
        Glide.with(activity).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed at tap time, using the position this row was last bound with.
                // ACTION_VIEW lets any installed handler open it, and the toast covers the case
                // where no activity can.
                Uri uri = Uri.parse(dLink.get(position));
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        System.gc();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public ImageView imgIcon;
        public TextView txtname;

        public MyViewHolder(View view) {
            super(view);
            position = getAdapterPosition();
            imgIcon = view.findViewById(R.id.imglogo);
            txtname = view.findViewById(R.id.txtname);
        }
    }

    @Override
    public int getItemCount() {
        // Only the link list sets the count; a shorter name or icon list fails when its rows are
        // bound.
        return dLink.size();
    }

}
