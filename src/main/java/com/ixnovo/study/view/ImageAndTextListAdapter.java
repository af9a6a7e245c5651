/*
 * Binds Course items to grid cells, reusing each recycled cell and its ViewCache holder, loading
 * the course image by URL and showing a possibly shortened title.
 */
package com.ixnovo.study.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovo.study.R;
import com.ixnovo.study.model.Course;
import com.ixnovo.study.model.ViewCache;
import com.ixnovo.study.utils.AsyncImageLoader;
import com.ixnovo.study.utils.BitmapManager;

import java.util.List;

public class ImageAndTextListAdapter extends ArrayAdapter<Course> {

    private GridView gridView;
    private AsyncImageLoader asyncImageLoader;

    public ImageAndTextListAdapter(Activity activity, List<Course> imageAndTexts,
            GridView gridView) {
        super(activity, 0, imageAndTexts);
        this.gridView = gridView;
        this.asyncImageLoader = new AsyncImageLoader();
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        Activity activity = (Activity) getContext();
        View rowView = convertView;
        ViewCache viewCache;
        // A recycled cell already carries its ViewCache in its tag, so inflating the layout and
        // building the holder happen only for new cells.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.index_vedio_gridview_item, null);
            viewCache = new ViewCache(rowView);
            rowView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rowView.getTag();
        }
        Course imageAndText = getItem(position);
        String uri = "http://" + imageAndText.getCourseImage();
        ImageView imageView = viewCache.getImageView();
        // The tag now records the URL this cell requested, replacing the URL of the cell's
        // previous item.
        imageView.setTag(uri);
        BitmapManager.INSTANCE.loadBitmap("http://" + imageAndText.getCourseImage(),
                imageView, 350, 210);
        TextView textView = viewCache.getTextView();
        // A 15-character title shows as its first 9 characters plus "..."; 10- or 11-character
        // titles show whole; a null title throws here.
        if (imageAndText.getCourseTitle().length() > 11) {
            textView.setText(imageAndText.getCourseTitle().substring(0, 9) + "...");
        } else {
            textView.setText(imageAndText.getCourseTitle());
        }
        return rowView;
    }

}
