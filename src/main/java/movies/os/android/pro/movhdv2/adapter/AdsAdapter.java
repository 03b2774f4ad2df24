/*
 * Binds MoviesModel entries into RecyclerView rows marked as ads. Each row shows a banner, a
 * shadow drawable, a title and a description, with images loaded through Glide. onCreateViewHolder
 * inflates a row, ViewHolder looks up its views once, and onBindViewHolder fills them for a
 * position. It also sets a click handler that opens the Google Play details page for the item's
 * id.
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

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {
    /**
     * Replaced by the constructor's argument, which is kept by reference rather than copied, so
     * the caller's list decides the rows and a null list makes getItemCount throw.
     */
    ArrayList<MoviesModel> movieArray = new ArrayList<>();
    private Context context;

    public AdsAdapter(Context context, ArrayList<MoviesModel> movieArray) {
        this.movieArray = movieArray;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_youtube to have a ViewGroup root, because ViewHolder takes one
        // and uses it as the click target.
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

            // Every row gets the fixed label AD, and the shadow overlay is reloaded on each bind.
            holder.tvAds.setText("AD");

            Glide.with(context).load(R.drawable.ic_bg_shadow).into(holder.imgShadow);

            // Replaces the HTML entity &#8217; with an apostrophe, so Don&#8217;t shows as Don't.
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
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + item.getId()));
                            // NEW_TASK lets startActivity work when context is not an Activity; if
                            // no app handles the address, the exception is dropped and the tap
                            // does nothing.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        } catch (Exception ex) {
            // A failure while binding is only printed, and the steps after it are skipped, so the
            // row keeps what the recycled holder showed.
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
        private TextView title, des,tvAds;


        public ViewHolder(ViewGroup v) {
            super(v);

            container = v;
            banner = v.findViewById(R.id.imgBanner);
            poster = v.findViewById(R.id.imgPoster);
            title = v.findViewById(R.id.tvTitle);
            des = v.findViewById(R.id.tvDescription);
            tvAds = v.findViewById(R.id.tvAds);
            imgShadow = v.findViewById(R.id.imgShadow);

        }
    }

}
