/*
 * Shows a list of ListOfDates as rows of the share_list_item layout, each row displaying only the
 * item's title. RecyclerView asks onCreateViewHolder for a row, which wraps the inflated view in a
 * ListOfDateHolder, and then onBindViewHolder fills it from the list entry at that position.
 * getItemCount sizes the view from the same list, which the adapter holds by reference.
 */
package renvaro.ducere.com.weddingplane.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.fragment.ListOfDates;

public class DateViewAdapter  extends   RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<ListOfDates> listOfDates;

    public DateViewAdapter(List<ListOfDates> listOfDates){
        this.listOfDates = listOfDates;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_item, parent, false);
        return new ListOfDateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListOfDates listOfDates = this.listOfDates.get(position);

        // The cast always succeeds because onCreateViewHolder returns only ListOfDateHolder,
        // whatever the view type.
        ListOfDateHolder listOfDateHolder = (ListOfDateHolder) holder;
        listOfDateHolder.tvMessageTitle.setText(listOfDates.getTitle());

    }

    @Override
    public int getItemCount() {
        return   listOfDates.size();
    }

    private class ListOfDateHolder extends  RecyclerView.ViewHolder{
        TextView tvMessageTitle;

        ListOfDateHolder(View view) {
            super(view);
            tvMessageTitle = (TextView) view.findViewById(R.id.tvMessageTitle);
        }
    }
}
