package com.elleno.download.adapter;

import cast.CastListener;
import model.CastingDevice;
import listener.DeviceClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elleno.download.R;

import java.util.ArrayList;

public class CastingDeviceAdapter extends RecyclerView.Adapter<CastingDeviceAdapter.CastingViewHolder> {
    @NonNull
    @Override
    public CastingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131558477, parent, false);
        return new CastingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CastingViewHolder holder, int position) {
        CastingDevice device = devices.get(position);

        holder.titleView.setText(device.getName());
        holder.subtitleView.setVisibility(View.GONE);


        switch (device.getType().ordinal()) {
            case 0:
                holder.iconView.setImageResource(2131231062);
                break;
            case 1:
                holder.iconView.setImageResource(2131231268);
                break;
            case 2:
                holder.iconView.setImageResource(2131231262);
                break;
            default:
                holder.iconView.setImageResource(2131231066);
                break;
        }


        DeviceClickListener clickListener = new DeviceClickListener(this, device);
        holder.actionButton.setOnClickListener(clickListener);
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static final class CastingViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView, subtitleView;
        public final Button actionButton;

        public CastingViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.casting_device_icon);
            titleView = itemView.findViewById(R.id.casting_device_title_text);
            subtitleView = itemView.findViewById(R.id.casting_device_subtitle_text);
            actionButton = itemView.findViewById(R.id.casting_device_action_button);
        }
    }

    public ArrayList<CastingDevice> devices;
    public Context context;
    public CastListener listener;
}
