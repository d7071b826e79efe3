package com.dream.cy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter whose rows come from an AdapterCallBack: the row count is set with setSize
 * (which rebinds), bindVh builds a holder, bindData fills it and a row click goes to
 * onItemClickListener. The parent's tag holds the view type (always 0) while bindVh runs.
 * Java, as its Kotlin callers use both setCallBack(x)/setSize(n) and callBack = x/size = n.
 */
public class BaseRecycleAdapter<VH> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private AdapterCallBack<VH> mCallBack;
    private int mSize;

    public BaseRecycleAdapter(Context context) {
        this.context = context;
    }

    public AdapterCallBack<VH> getCallBack() {
        return mCallBack;
    }

    public void setCallBack(AdapterCallBack<VH> callBack) {
        mCallBack = callBack;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.setTag(viewType);
        return (RecyclerView.ViewHolder) mCallBack.bindVh(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onItemClickListener(position);
            }
        });
        mCallBack.bindData((VH) holder, position);
    }

    public interface AdapterCallBack<VH> {
        VH bindVh(ViewGroup parent);

        void bindData(VH vh, int position);

        default void onItemClickListener(int position) {
        }
    }
}
