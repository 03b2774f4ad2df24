/*
 * Binds MoviesModel entries into RecyclerView rows that show a poster, a title and a description,
 * and opens DetailMovieActivity for a tapped row. onCreateViewHolder inflates layout_items,
 * ViewHolder caches the views, and onBindViewHolder fills them. It also attaches a click listener
 * that copies the item's fields into intent extras. The adapter reads the constructor's list on
 * every call, so that list's size and order define the rows.
 */
package movies.os.android.pro.movhdv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.activity.DetailMovieActivity;
import movies.os.android.pro.movhdv2.model.MoviesModel;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.ViewHolder> {
    /**
     * Overwritten by the constructor with the caller's list, which is kept by reference.
     */
    ArrayList<MoviesModel> movieArray = new ArrayList<>();
    private Context context;

    public MoviesAdapter(Context context, ArrayList<MoviesModel> movieArray) {
        this.movieArray = movieArray;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast needs layout_items to have a ViewGroup root, which ViewHolder keeps as the
        // click target.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_items, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoviesModel item = movieArray.get(position);

        try {
            // A null poster, title or description clears what a recycled holder showed before.
            if (item.getPoster() != null)
                Glide.with(context).load(item.getPoster()).into(holder.poster);
            else
                Glide.with(context).clear(holder.poster);

            // The entity &#8217; becomes an apostrophe, so Don&#8217;t shows as Don't.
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
                        // Nine extras carry the item to the detail screen under the keys id, link,
                        // title, banner, poster, description, views, rate and quality. The title
                        // is sent unchanged, with any &#8217; still in it. The values come from
                        // the item captured at bind time.
                        Intent intent = new Intent(context, DetailMovieActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("link", item.getLink());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("banner", item.getBanner());
                        intent.putExtra("poster", item.getPoster());
                        intent.putExtra("description", item.getDescription());
                        intent.putExtra("views", item.getViews());
                        intent.putExtra("rate", item.getRate());
                        intent.putExtra("quality", item.getQuality());
                        // NEW_TASK lets startActivity run from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return movieArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private ImageView poster;
        private TextView title, des;
        private LinearLayout btnWatch;

        public ViewHolder(ViewGroup v) {
            super(v);

            container = v;
            // The poster field holds the layout's imgBanner widget, and that is the view Glide
            // loads the poster into.
            poster = v.findViewById(R.id.imgBanner);
            title = v.findViewById(R.id.tvTitle);
            des = v.findViewById(R.id.tvDescription);

        }
    }

}
