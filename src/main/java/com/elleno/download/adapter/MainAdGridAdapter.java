package com.elleno.download.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elleno.download.R;

public class MainAdGridAdapter extends RecyclerView.Adapter<MainAdGridAdapter.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558433, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FrameLayout adContainer = holder.adContainer;
        adContainer.post(new AdLoadTask(adContainer));
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }
}
