/*
 * Renders one list of Message objects in which header rows and message rows are mixed, choosing
 * the kind of each row from its message's status. getItemViewType returns the status, and
 * RecyclerView passes it to onCreateViewHolder to inflate either a message row or a header.
 * onBindViewHolder reads the status again to decide which holder cast and which texts apply.
 * clearList swaps the content in place and refreshes every row.
 */
package renvaro.ducere.com.weddingplane.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.constans.Message;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Message> messageList;
    /**
     * Status values that mark header rows; both inflate the same header layout and differ only in
     * the text set when binding.
     */
    private static final int UNREAD_MESSAGE = 10;
    private static final int READ_MESSAGE = 20;

    public MessageAdapter(List<Message> messageList) {
        this.messageList = messageList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The view type here is the status returned by getItemViewType, so a message's status
        // decides its layout.
        switch (viewType) {
            // plain message rows carry status 0 or 1
            case 0:
            case 1:
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.message_list_row, parent, false);
                viewHolder = new  MessageViewHolder(itemView);
                break;
            case READ_MESSAGE:
                final View read_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
                viewHolder = new HeaderViewHolder(read_view);
                break;
            case UNREAD_MESSAGE:
                final View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
                viewHolder = new HeaderViewHolder(header);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message is read for every row, but a header row uses none of its fields.
        Message message = messageList.get(position);
        int  type = getItemViewType(position);

        // Status 10 heads the unread rows and 20 the read rows, as NotificationActivity places
        // them; keep both in step with the data if either changes.
        if (type == UNREAD_MESSAGE){
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.tvHeader.setText("UnRead Message");
        }else if (type == READ_MESSAGE){
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.tvHeader.setText("Read Message");
        }else if ((type == 0)  || (type == 1))  {
            final MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
            messageViewHolder.title.setText(message.getTitle());
            messageViewHolder.message.setText(message.getMessage());
        }


    }
    /**
     * Replaces the adapter's rows with those of the list passed in. Passing the adapter's own list
     * empties it, so the view becomes empty.
     */
    public void clearList(List<Message> modelList){
        // Clearing first and then adding makes the new rows replace the old ones rather than
        // follow them; notifyDataSetChanged then rebinds every visible row, since no finer change
        // is reported.
        messageList.clear();
        messageList.addAll(modelList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the status directly means, for example, that a message with status 1 gets a
        // message_list_row and one with status 20 gets a header reading Read Message.
        Message message = messageList.get(position);
        return message.getStatus();
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    private  class MessageViewHolder extends  RecyclerView.ViewHolder{
        public TextView title, message;
        MessageViewHolder(View view) {
            super(view);
            title =  (TextView)view.findViewById(R.id.title);
            message = (TextView)view.findViewById(R.id.message);
        }
    }
    private  class HeaderViewHolder extends  RecyclerView.ViewHolder{
        TextView tvHeader;
        HeaderViewHolder(View view) {
            super(view);
            tvHeader = (TextView)view.findViewById(R.id.tvHeader);
        }
    }
}
