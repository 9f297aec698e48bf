package com.brividor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.brividor.R;
import com.brividor.lib.ItemViewType;

import java.util.List;

/**
 * List adapter over the caller's own list: an optional header row (adapter position 0), the data
 * rows, then a "loading more" footer row. Header and footer rows have view type 0 (full width);
 * data rows have type 1, or the bean's own type if it implements ItemViewType (which must not be 0).
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type 0 marks the full-width header or footer frame, so a bean type must never use it.
     */
    private static final int TYPE_HEAD_FOOT = 0;
    private static final int TYPE_ITEM = 1;

    protected Context mContext;
    protected List<T> mList;
    private ItemViewCreator<T> mItemViewCreator;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private View mHeadView;
    private View mFooterView;
    private boolean mShowFooter = true;

    public BaseRecyclerAdapter(Context context, ItemViewCreator<T> itemViewCreator, List<T> list) {
        mContext = context;
        mItemViewCreator = itemViewCreator;
        mList = list;
    }

    /**
     * position and id given to the listener are the data index; the parent is null.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Notifies only when the value changes, so repeated calls with the same value cause no rebind.
     */
    public void isShowFooter(boolean show) {
        if (mShowFooter != show) {
            mShowFooter = show;
            notifyDataSetChanged();
        }
    }

    public void addHeadView(View headView) {
        mHeadView = headView;
        notifyDataSetChanged();
    }

    private int headCount() {
        return mHeadView == null ? 0 : 1;
    }

    /**
     * The footer counts only under real rows: an empty list has nothing more to load, and a lone
     * footer would look like the end of the list and ask for a next page before the first one.
     */
    private int footCount() {
        return mShowFooter && !mList.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headCount() + mList.size() + footCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative index is the header row; an index at or past the list size is the footer row.
        int index = position - headCount();
        if (index < 0 || index >= mList.size()) {
            return TYPE_HEAD_FOOT;
        }
        T bean = mList.get(index);
        return bean instanceof ItemViewType ? ((ItemViewType) bean).getType() : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD_FOOT) {
            // Header and footer share type 0, so their holder is an empty frame that gets the
            // header or footer view when it is bound.
            FrameLayout frame = new FrameLayout(mContext);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        View contentView = mItemViewCreator.newContentView(LayoutInflater.from(mContext), parent, viewType);
        // newItemView must return a RecyclerView.ViewHolder, or this cast throws.
        final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) mItemViewCreator.newItemView(contentView, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that moved since binding still
                // reports its current index. The header row and NO_POSITION (-1) both give an
                // index below 0, which is ignored.
                int index = holder.getAdapterPosition() - headCount();
                if (mOnItemClickListener != null && index >= 0 && index < mList.size()) {
                    mOnItemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder<T> itemHolder = (BaseViewHolder<T>) holder;
            int index = position - headCount();
            // Set before onBindData so that position() already returns this row's index inside it.
            itemHolder.mDataPosition = index;
            itemHolder.onBindData(mList.get(index), index);
        } else {
            ViewGroup frame = (ViewGroup) holder.itemView;
            View content = position < headCount() ? mHeadView : getFooterView(frame);
            // A view can have only one parent. A recycled frame may not hold this view, which may
            // still sit in another frame, so it is detached there first; addView would throw
            // otherwise.
            if (content.getParent() != frame) {
                frame.removeAllViews();
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                frame.addView(content);
            }
        }
    }

    private View getFooterView(ViewGroup parent) {
        // Inflated once and reused afterwards; the parent supplies only layout params, since
        // attachToRoot is false.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
        }
        return mFooterView;
    }
}
