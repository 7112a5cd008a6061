/*
 * Shows the home screen's tiles and turns a tap on a tile into a call on the hosting Context,
 * which must implement CallForAttendence. Each bind loads the tile image with Picasso and, for the
 * tile named "Temprature", shows the value stored under "temp" through SharedPreferencesDatabase.
 * The tap handler takes the current date-time and dispatches on the tile's displayed text to
 * callForAttendence.getValue, passing a matching key and the row's temperature view. The class
 * also offers a leave dialog with a close icon and a helper that cuts a "yyyy-MM-dd HH:mm:ss"
 * string down to its time of day.
 */
package com.dalbetix.neelanalytic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalbetix.neelanalytic.Functions.CallForAttendence;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.Items.ItemHome;
import com.dalbetix.neelanalytic.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    Context context;
    ArrayList<ItemHome> itemHomeArrayList;
    /**
     * Set by casting the constructor's context, so a Context that does not implement
     * CallForAttendence throws ClassCastException when the adapter is built.
     */
    private CallForAttendence callForAttendence;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    /**
     * Holds the last temperature read for the "Temprature" tile. It is shared by all rows and
     * overwritten on each such bind.
     */
    String temp="";
    public HomeAdapter(Context context, ArrayList<ItemHome> itemHomeArrayList) {
        this.context=context;
        this.itemHomeArrayList=itemHomeArrayList;
        callForAttendence = (CallForAttendence) context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // A new SharedPreferencesDatabase is created on every bind, and createDatabase runs before
        // getData is used.
        sharedPreferencesDatabase = new SharedPreferencesDatabase(context);
        sharedPreferencesDatabase.createDatabase();
        ItemHome itemHome = itemHomeArrayList.get(position);
        if (sharedPreferencesDatabase!=null) {
            // Only the tile whose name is exactly "Temprature" shows the extra view, and every
            // other tile hides it with GONE. Both branches matter because a recycled row keeps the
            // visibility set for its previous tile.
            if (itemHome.getName().equals("Temprature")) {
                holder.tv_temp.setVisibility(View.VISIBLE);
                temp = sharedPreferencesDatabase.getData("temp");
                holder.tv_temp.setText(temp);
            } else {
                holder.tv_temp.setVisibility(View.GONE);
            }
        }
        holder.tvHomeItem.setText(itemHome.getName());
        Picasso.get().load(itemHome.getImg()).into(holder.ivHomeItem, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        holder.llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is taken when the tile is tapped. It uses the default locale's
                // date-time style.
                String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());

                // Dispatch compares the text the tile currently shows, so labels in the item list
                // must match these strings exactly. "In-Time" and "Out-Time" become the keys "in"
                // and "out", the other four labels are passed on unchanged, and a tile with any
                // other text does nothing.
                if(holder.tvHomeItem.getText().equals("In-Time")){
                    parseDateToTime(currentDateTimeString);
                    callForAttendence.getValue(currentDateTimeString, "in", holder.tv_temp);
                }else if(holder.tvHomeItem.getText().equals("Out-Time")){
                    callForAttendence.getValue(currentDateTimeString, "out", holder.tv_temp);
                } else if (holder.tvHomeItem.getText().equals("Weekly Off")) {
                    callForAttendence.getValue(currentDateTimeString, "Weekly Off", holder.tv_temp);
                } else if (holder.tvHomeItem.getText().equals("Leave")) {
                    callForAttendence.getValue(currentDateTimeString, "Leave", holder.tv_temp);
                } else if (holder.tvHomeItem.getText().equals("Temprature")) {
                    callForAttendence.getValue(currentDateTimeString, "Temprature", holder.tv_temp);
                } else if (holder.tvHomeItem.getText().equals("My Activity")) {
                    callForAttendence.getValue(currentDateTimeString, "My Activity", holder.tv_temp);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemHomeArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHomeItem,tv_temp;
        private ImageView  ivHomeItem;
        private ProgressBar pbHomeItem;
        private LinearLayout llHomeItem, llHome;
        private WebView webview_attendence;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llHomeItem = itemView.findViewById(R.id.ll_home_item);
            llHome = itemView.findViewById(R.id.ll_home);
            pbHomeItem = itemView.findViewById(R.id.pb_home_item);
            ivHomeItem = itemView.findViewById(R.id.iv_home_item);
            tvHomeItem = itemView.findViewById(R.id.tv_home_item);
            tv_temp = itemView.findViewById(R.id.tv_temp);
        }
    }

    /**
     * Inflates dialog_add_leave, shows it as an AlertDialog on the adapter's context and wires the
     * close icon to dismiss it.
     */
    public void addDialogAddLeave() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_leave, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ImageView ic_close = view.findViewById(R.id.ic_close);
        builder.setCancelable(false);

        // Construct the alert dialog
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               alertDialog.dismiss();
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it as "HH:mm:ss", keeping only the time
     * of day; an input whose time part is 14:05:09 returns "14:05:09". If the string does not
     * begin in that pattern, the ParseException is printed and null is returned.
     */
    public  String parseDateToTime(String time) {
        final String inputFormat = "yyyy-MM-dd HH:mm:ss";
        final String outputFormat = "HH:mm:ss";
        // Both formatters use the default time zone, so the clock time passes through unchanged.
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outputParser = new SimpleDateFormat(outputFormat);
        Date as = null;
        String outputText = null;
        try {
            as = inputParser.parse(time);
            outputText = outputParser.format(as);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }
}
