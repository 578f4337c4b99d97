package renvaro.ducere.com.weddingplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import renvaro.ducere.com.weddingplane.R;
import renvaro.ducere.com.weddingplane.shareUtil.CustomGallery;

/**
 * Grid cells of gallery files, each showing its file and, with multiple pick on, a mark when it is
 * selected.
 */
public class GalleryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final ArrayList<CustomGallery> data = new ArrayList<>();
    /**
     * Multiple pick is off by default. While it is off, marks stay hidden even for selected items,
     * although changeSelection still flips their flags.
     */
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    /**
     * Returns a new list in data order, holding the same item objects. It is empty when nothing is
     * selected.
     */
    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> selected = new ArrayList<>();
        for (CustomGallery item : data) {
            if (item.isSeleted) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * The list is replaced, not appended to. The caller's own objects are kept, so any selection
     * flags they carry come along.
     */
    public void addAll(ArrayList<CustomGallery> files) {
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * v must be a cell made by getView, because its tag holds the ViewHolder. Only that cell's
     * mark is redrawn; the rest of the grid is not notified.
     */
    public void changeSelection(View v, int position) {
        CustomGallery item = data.get(position);
        item.isSeleted = !item.isSeleted;
        showMark((ViewHolder) v.getTag(), item);
    }

    /**
     * The loader is passed in, so this clears the disc and memory caches of that shared loader
     * instance.
     */
    public void clearCache() {
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled cells reuse the holder kept in their tag, so the two image lookups happen once
        // per inflated cell.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
            holder = new ViewHolder();
            holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.imgQueueMultiSelected = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomGallery item = data.get(position);
        imageLoader.displayImage("file://" + item.sdcardPath, holder.imgQueue);
        showMark(holder, item);
        return convertView;
    }

    private void showMark(ViewHolder holder, CustomGallery item) {
        // The mark needs both conditions: multiple pick on and the item selected.
        holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick && item.isSeleted ? View.VISIBLE : View.GONE);
    }

    private static class ViewHolder {
        ImageView imgQueue;
        ImageView imgQueueMultiSelected;
    }
}
