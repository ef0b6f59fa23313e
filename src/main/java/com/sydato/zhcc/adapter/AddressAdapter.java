/*
 * Lists the user's delivery addresses in an ArrayAdapter and lets each row be edited, removed or
 * made the default. getView fills a cached row holder, highlights the address whose id matches the
 * picked one, and wires the row buttons. Removal asks for confirmation first. Both removal and
 * set-default then send a request carrying only the address id while a shared progress dialog is
 * shown. Results go back through OnRemovedListener, OnEditListener and the Accounts default
 * address, and the adapter refreshes its rows after set-default.
 */
package com.sydato.zhcc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<AddressList.Address> {

    private Context context;
    private OnRemovedListener removeListener;
    private OnEditListener editListener;
    private Dialog progressDialog;
    /**
     * Address to highlight, compared by id rather than by reference; null means no row is
     * highlighted.
     */
    private AddressList.Address picked;
    /**
     * The same list handed to the superclass; setAsDefault rewrites the default flag on every
     * entry.
     */
    private List<AddressList.Address> addresses;

    public AddressAdapter(Context context,
                          List<AddressList.Address> addresses,
                          OnRemovedListener removeListener,
                          OnEditListener editListener,
                          AddressList.Address picked) {
        // Resource id 0 is passed because getView inflates item_address itself instead of using
        // ArrayAdapter's own view creation.
        super(context, 0, addresses);
        this.context = context;
        this.removeListener = removeListener;
        this.editListener = editListener;
        this.picked = picked;
        this.addresses = addresses;
    }

    @Override
    public @NonNull View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // holder stored in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            ViewHolder h = new ViewHolder();
            h.root = convertView;
            h.name = (TextView) convertView.findViewById(R.id.name);
            h.phone = (TextView) convertView.findViewById(R.id.phone);
            h.areaAndStreet = (TextView) convertView.findViewById(R.id.area_and_street);
            h.isDefault = (CheckBox) convertView.findViewById(R.id.set_as_default);
            h.edit = convertView.findViewById(R.id.edit);
            h.remove = convertView.findViewById(R.id.remove);
            convertView.setTag(h);
        }
        ViewHolder h = (ViewHolder) convertView.getTag();
        final AddressList.Address item = getItem(position);
        assert item != null;

        if (picked != null && item.getId().equals(picked.getId())) {
            h.root.setBackgroundResource(R.drawable.bg_picked_address);
        } else {
            h.root.setBackgroundResource(R.drawable.bg_clickable_item_background_white);
        }

        h.name.setText(item.getName());
        h.phone.setText(FormatUtils.getHiddenPhone(item.getMobile()));
        h.areaAndStreet.setText(item.getDetail());
        // A default flag of 1 marks the default address; any other value leaves the box unchecked.
        h.isDefault.setChecked(item.isDefault() == 1);

        h.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePrompt(item);
            }
        });

        h.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position, not the address, so the listener has to resolve it against
                // the same list.
                editListener.onEdit(position);
            }
        });

        // The current default's box is made unclickable; every other row calls setAsDefault when
        // its box is clicked.
        if (item.isDefault() == 1) {
            h.isDefault.setClickable(false);
        } else {
            h.isDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAsDefault(item);
                }
            });
        }

        return convertView;
    }

    private void removePrompt(final AddressList.Address address) {
        Dialog dialog =
                ViewUtils.newConfirmDialog(context, R.string.address_deletion_confirmation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delete(address);
                    }
                });
        dialog.show();
    }

    /**
     * The request carries a new Address holding only the id. On TRUE the listener is told the
     * address was removed, and the adapter does not remove it from its own list. A FALSE or null
     * response only closes the dialog.
     */
    private void delete(final AddressList.Address address) {
        AddressList.Address addressReq = new AddressList.Address();
        addressReq.setId(address.getId());
        ensureDialog();
        Api.get(UserApi.class).deleteRecvAddress(addressReq, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean succeed) {
                progressDialog.dismiss();
                if (!Boolean.TRUE.equals(succeed)) {
                    return;
                }
                removeListener.onRemoved(address);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                progressDialog.dismiss();
                Toasts.showNetworkError(context, error);
            }
        });
    }

    private void setAsDefault(final AddressList.Address address) {
        AddressList.Address addressReq = new AddressList.Address();
        addressReq.setId(address.getId());
        ensureDialog();
        Api.get(UserApi.class).setDefaultRecvAddress(addressReq, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean succeed) {
                progressDialog.dismiss();
                // A FALSE or null result re-renders the rows, so the checkbox that toggled on
                // click goes back to the item's unchanged flag.
                if (!Boolean.TRUE.equals(succeed)) {
                    notifyDataSetChanged();
                    return;
                }
                // Every flag is cleared before the chosen one is set, which leaves exactly one
                // default. For example, flags 1,0,0 become 0,0,1 when the third address is chosen.
                for (AddressList.Address a : addresses) {
                    a.setIsDefault(0);
                }
                address.setIsDefault(1);
                Accounts.setDefaultAddress(address);
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                progressDialog.dismiss();
                Toasts.showNetworkError(context, error);
                // The rows are refreshed after an error too, which restores the checkbox state the
                // click changed.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the progress dialog on first use and then reuses it, so delete and setAsDefault
     * share one instance that each response handler dismisses.
     */
    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(context, false);
        }
        progressDialog.show();
    }

    private final class ViewHolder {
        View root;
        TextView name;
        TextView phone;
        TextView areaAndStreet;
        CheckBox isDefault;
        View edit;
        View remove;
    }

    public interface OnEditListener {

        void onEdit(int pos);

    }

    public interface OnRemovedListener {

        void onRemoved(AddressList.Address a);

    }

}
