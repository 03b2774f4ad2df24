/*
 * Binds MoviesModel entries into RecyclerView rows from item_youtube, showing a banner, a shadow
 * overlay, a title and a description. When a row is tapped, it opens a YouTube watch address built
 * from the item's id as the video id. onCreateViewHolder inflates the row, ViewHolder caches its
 * views, and onBindViewHolder fills them and sets the click listener. The list given to the
 * constructor is read on every call.
 */
package movies.os.android.pro.movhdv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.model.MoviesModel;
import movies.os.android.pro.movhdv2.utils.LogX;

public class YoutubeAdapter extends RecyclerView.Adapter<YoutubeAdapter.ViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept by reference.
     */
    ArrayList<MoviesModel> movieArray = new ArrayList<>();
    private Context context;

    public YoutubeAdapter(Context context, ArrayList<MoviesModel> movieArray) {
        this.movieArray = movieArray;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_youtube, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoviesModel item = movieArray.get(position);

        try {
            // A null banner, title or description clears what a recycled holder showed before.
            if (item.getBanner() != null)
                Glide.with(context).load(item.getBanner()).into(holder.banner);
            else
                Glide.with(context).clear(holder.banner);

            // The shadow drawable is loaded on every bind, whatever the item holds.
            Glide.with(context).load(R.drawable.ic_bg_shadow).into(holder.imgShadow);
            // &#8217; is turned into an apostrophe, so It&#8217;s shows as It's.
            if (item.getTitle() != null)
                holder.title.setText(item.getTitle().replaceAll("&#8217;", "'"));
            else
                holder.title.setText("");

            if (item.getDescription() != null) {
                try {
                    holder.des.setText(item.getDescription());
                } catch (Exception e) {
                }
            } else {
                holder.des.setText("");
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item != null) {
                        try {
                            // LogX.NewEvent is called with the label Open Youtube before the
                            // intent is built; if LogX or startActivity throws, the tap does
                            // nothing.
                            LogX logX = new LogX(context);
                            logX.NewEvent("Open Youtube");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.youtube.com/watch?v=" + item.getId()));
                            // NEW_TASK lets the start work from a non-Activity context; if no app
                            // handles the address, the exception is dropped.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        } catch (Exception ex) {
            // A bind failure is printed, and the remaining steps for that row are skipped.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return movieArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private ImageView poster, banner,imgShadow;
        private TextView title, des;

        public ViewHolder(ViewGroup v) {
            super(v);

            container = v;
            banner = v.findViewById(R.id.imgBanner);
            poster = v.findViewById(R.id.imgPoster);
            title = v.findViewById(R.id.tvTitle);
            des = v.findViewById(R.id.tvDescription);
            imgShadow = v.findViewById(R.id.imgShadow);

        }
    }

}
