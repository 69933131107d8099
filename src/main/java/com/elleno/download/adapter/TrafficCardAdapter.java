package com.elleno.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elleno.download.R;

public class TrafficCardAdapter extends RecyclerView.Adapter<TrafficCardAdapter.TrafficCardViewHolder> {
    @NonNull
    @Override
    public TrafficCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558486, parent, false);
        TrafficCardViewHolder holder = new TrafficCardViewHolder(view);


        ImageView iconView = view.findViewById(R.id.traffic_card_icon);
        TextView titleTextView = view.findViewById(R.id.traffic_card_title);
        final TextView valueTextView = view.findViewById(R.id.traffic_card_value);
        TextView unitTextView = view.findViewById(R.id.traffic_card_unit);
        TextView labelTextView = view.findViewById(R.id.traffic_card_label);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TrafficCardViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    public static final class TrafficCardViewHolder extends RecyclerView.ViewHolder {

        public TrafficCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
