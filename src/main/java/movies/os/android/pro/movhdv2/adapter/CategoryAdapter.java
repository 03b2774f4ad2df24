/*
 * Shows CategoryModel entries as RecyclerView rows carrying only a title, and opens
 * ListfilmActivity for a row's category when it is tapped. Rows are inflated from layout_category
 * and bound per position in onBindViewHolder, and the category id travels to the next screen as
 * the id extra.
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

import java.util.ArrayList;

import movies.os.android.pro.movhdv2.R;
import movies.os.android.pro.movhdv2.activity.ListfilmActivity;
import movies.os.android.pro.movhdv2.model.CategoryModel;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Replaced by the list given to the constructor, which is kept by reference and read on every
     * call.
     */
    ArrayList<CategoryModel> categoryArray = new ArrayList<>();
    private Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categoryArray) {
        this.categoryArray = categoryArray;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of layout_category must be a ViewGroup, or the cast throws.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_category, parent, false);

        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryModel item = categoryArray.get(position);

        try {
            holder.title.setText(item.getTitle());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category id is the only data passed on; NEW_TASK lets startActivity work
                    // from a context that is not an Activity.
                    Intent intent = new Intent(context, ListfilmActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });


        } catch (Exception ex) {
            // A failure while binding the title or listener is only printed, and the row keeps
            // whatever the recycled holder held.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return categoryArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private ImageView poster;
        private TextView title, des;
        private LinearLayout btnWatch;

        public ViewHolder(ViewGroup v) {
            super(v);

            container = v;
            poster = v.findViewById(R.id.imgbanner);
            title = v.findViewById(R.id.tvTitle);


        }
    }

}
