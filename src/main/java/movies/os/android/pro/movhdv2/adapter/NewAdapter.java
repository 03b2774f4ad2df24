/*
 * Pages through MoviesModel entries in a PagerAdapter. Each page shows a poster, a banner, a
 * shadow, a title and a description, and opens DetailMovieActivity when its banner is tapped.
 * instantiateItem inflates a page, fills it, adds it to the container and returns the view itself
 * as the page key. destroyItem removes that view, and isViewFromObject matches by identity.
 * getCount follows the size of the list given to the constructor.
 */
package movies.os.android.pro.movhdv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.activity.DetailMovieActivity;
import movies.os.android.pro.movhdv2.model.MoviesModel;

public class NewAdapter extends PagerAdapter {

    Context context;
    List<MoviesModel> items;
    /**
     * Shared by all pages: each instantiateItem call overwrites these fields with the views of the
     * page it builds, so afterwards they point only at the latest page.
     */
    ImageView imgBanner, imgPoster,imgShadow;
    TextView tvTitle, tvDescription;

    public NewAdapter(Context context, List<MoviesModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.newspage,
                container, false);
        imgBanner = itemView.findViewById(R.id.imgBanner);
        imgPoster = itemView.findViewById(R.id.imgPoster);
        imgShadow = itemView.findViewById(R.id.imgShadow);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDescription = itemView.findViewById(R.id.tvDescription);

        Glide.with(container.getContext()).load(items.get(position).getPoster()).into(imgPoster);
        Glide.with(container.getContext()).load(items.get(position).getBanner()).into(imgBanner);
        Glide.with(container.getContext()).load(R.drawable.ic_bg_shadow).into(imgShadow);

        // As in the RecyclerView adapters, a null title is left unset.
        if (items.get(position).getTitle() != null)
            tvTitle.setText(items.get(position).getTitle().replaceAll("&#8217;","'"));
        tvDescription.setText(items.get(position).getDescription());
        // The page must be added to the container here, because destroyItem later removes this
        // same view.
        container.addView(itemView);

        // Only the banner is clickable. The listener calls items.get(position) when tapped, so it
        // sends the entry at that index at click time, using the same nine extras as
        // MoviesAdapter.
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailMovieActivity.class);
                intent.putExtra("id", items.get(position).getId());
                intent.putExtra("link", items.get(position).getLink());
                intent.putExtra("title", items.get(position).getTitle());
                intent.putExtra("banner", items.get(position).getBanner());
                intent.putExtra("poster", items.get(position).getPoster());
                intent.putExtra("description", items.get(position).getDescription());
                intent.putExtra("views", items.get(position).getViews());
                intent.putExtra("rate", items.get(position).getRate());
                intent.putExtra("quality", items.get(position).getQuality());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The view doubles as the key object, which is why isViewFromObject compares with ==.
        return itemView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private static class Item {
        private final int color;

        private Item(int color) {
            this.color = color;
        }
    }
}
