/*
 * Shows a dropdown list of saved users under an anchor view and reports picks to an
 * ActionListener. Clicking or long-pressing a row reports that user and dismisses the popup. Each
 * row's icon deletes that user from UserStore and from the list, releasing the popup when the list
 * empties. Every dismissal is forwarded to the listener's onDismiss. The list given to the
 * constructor is the one the adapter reads and mutates, and release nulls all state, so the object
 * cannot be shown again afterwards.
 */
package com.core.sdk.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

import java.util.LinkedList;

public class UserListPopup {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private UserAdapter adapter;
    private ActionListener listener;
    /**
     * The caller's own list, not a copy; row deletions remove entries from it.
     */
    private LinkedList<UserInfo> items;
    private int width;

    public UserListPopup(Context context, int width, LinkedList<UserInfo> items, ActionListener listener) {
        this.context = context;
        this.items = items;
        setup(width, listener);
    }

    private void setup(int width, ActionListener listener) {
        this.width = width;
        this.listener = listener;

        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setBackgroundResource(ResourceUtils.getDrawableId(ResourceManager.getInstance().getDrawableName("d_2"), context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserListPopup.this.listener != null) {
                    UserListPopup.this.listener.onItemSelected(items.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // A long press behaves exactly like a click; returning true consumes it so the click
        // listener does not fire as well.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserListPopup.this.listener != null) {
                    UserListPopup.this.listener.onItemSelected(items.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        // Focusable with outside touches enabled, so touching outside closes it, and that close
        // also reaches onDismiss.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires for every dismissal, including those caused by item clicks, show and
                // release.
                if (UserListPopup.this.listener != null) {
                    UserListPopup.this.listener.onDismiss();
                }
            }
        });
    }

    /**
     * Shows only when the list has users and the popup is hidden; otherwise it dismisses, so
     * calling show while open closes it and an empty list never opens it.
     */
    public void show(View targetView) {
        if (popupWindow != null) {
            if (items != null && items.size() != 0 && !popupWindow.isShowing()) {
                popupWindow.showAsDropDown(targetView);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    public void release() {
        // Dismissing before the listener is nulled lets onDismiss still reach it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        context = null;
        listView = null;
        adapter = null;
        listener = null;
        items = null;
    }

    public static interface ActionListener {
        public void onItemSelected(UserInfo user);

        public void onDismiss();
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift when a user is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder keeps the title and icon lookups on
            // the recycled view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_19"), context), null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_102"), context));
                holder.icon = convertView.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_103"), context));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(items.get(position).getUserName());
            // The listener is replaced on every bind, so it always removes the user at the row's
            // current position.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store entry is removed before the list entry, because
                    // items.get(position) must still find the user.
                    UserStore.removeUser(items.get(position));
                    items.remove(position);
                    UserAdapter.this.notifyDataSetChanged();
                    // Deleting the last user releases the whole popup, which dismisses it and
                    // nulls the list.
                    if (items.isEmpty()) {
                        release();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView title;
            private ImageView icon;
        }
    }
}
