/*
 * Backs a list view with DTOs that each create and bind their own row view. getView reuses a
 * recycled view unless its Integer tag names another view type, binds the DTO to it, and tells the
 * LastItemListener when the last position is drawn. add, clear and removeById change only the
 * backing list, so the list view shows the change after the caller calls notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.app3.android.libs.domain.models.AbstractModel;
import it.app3.android.libs.ui.dto.AbstractDto;

import java.util.ArrayList;

/**
 * Adapter over a list of DTOs; each DTO creates and binds its own row view, and its id serves
 * as both item id and lookup key.
 */
public class DtoListAdapter<T extends AbstractModel, TDto extends AbstractDto<T>> extends BaseAdapter {
    protected final ArrayList<TDto> items;
    protected final Context context;
    protected ItemClickListener itemClickListener;
    protected LastItemListener lastItemListener;

    public interface ItemClickListener {
        void onItemClick(AbstractDto<?> dto, DtoListAdapter<?, ?> adapter, View view);
    }

    public interface LastItemListener {
        void onLastItemShown();
    }

    public DtoListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<TDto>();
    }

    /**
     * Linear scan returning the first item with this id, or null when none matches.
     */
    public TDto findById(int id) {
        // Ids need not be unique: the first match wins, so removeById removes only one of two
        // items sharing an id.
        for (int i = 0; i < this.getCount(); i++) {
            if (this.items.get(i).getId() == id)
                return this.items.get(i);
        }
        return null;
    }

    public void clear() {
        this.items.clear();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void add(TDto item) {
        this.items.add(item);
    }

    public void notifyItemClick(AbstractDto<?> dto, View view) {
        if (this.itemClickListener != null)
            this.itemClickListener.onItemClick(dto, this, view);
    }

    public ArrayList<TDto> getItems() {
        // Returns a shallow copy: callers may change this list without touching the adapter's, but
        // the DTOs themselves are shared.
        ArrayList<TDto> copyItems = new ArrayList<TDto>();
        for (int i = 0; i < items.size(); i++)
            copyItems.add(items.get(i));
        return copyItems;
    }

    public void removeById(int id) {
        TDto item = findById(id);
        if (item != null)
            this.items.remove(item);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The DTO's int id is widened to the long that list views use.
        return this.items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TDto dto = this.items.get(position);
        // A view is replaced when its tag is an Integer different from the DTO's view type: a view
        // tagged 2 for a DTO of type 1 gets a new view. A view with no tag, or a tag of another
        // type, is reused as it is.
        if (view == null || (view.getTag() instanceof Integer && (Integer) view.getTag() != dto.getViewType())) {
            // The cast is unchecked and erased at run time; it lets the DTO receive this adapter
            // under its own AbstractDto<T> type.
            view = dto.createView(this.context, (DtoListAdapter<T, AbstractDto<T>>) this);
        }
        dto.bindView(this.context, view, (DtoListAdapter<T, AbstractDto<T>>) this);
        // Fires each time the last row is drawn, not once, so it can fire again when that row is
        // redrawn.
        if (position == this.getCount() - 1 && lastItemListener != null) {
            this.lastItemListener.onLastItemShown();
        }
        return view;
    }
}
