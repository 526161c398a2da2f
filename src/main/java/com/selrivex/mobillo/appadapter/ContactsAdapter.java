/*
 * RecyclerView adapter for Contact objects. Each row shows the contact's name, a photo or a
 * colored initial, and the first phone number, and a click reports the contact id through
 * OnContactListItemClick. getFilter returns one lazily created ValueFilter. It searches cloneList
 * on a worker thread and then points contactList at its result on the UI thread. Both lists start
 * as the same list passed to the constructor, and only filtering later moves contactList to
 * another list. setContactClick has to be called before any row is clicked, because the click
 * handler calls the listener directly.
 */
package com.selrivex.mobillo.appadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.R;
import com.selrivex.mobillo.apputils.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements Filterable {

    private OnContactListItemClick onContactListItemClick;
    private List<Contact> contactList;
    private List<Contact> cloneList;
    private ValueFilter valueFilter;

    public ContactsAdapter(List<Contact> contacts) {

        this.contactList = contacts;
        this.cloneList=contacts;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contacts, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Contact contact = contactList.get(position);
        String displayName = contact.getDisplayName();
        // The id is copied into a final local so each row's listener reports its own contact.
        final long contactId = contact.getId();
        holder.tvContactName.setText(displayName);
        // Both branches set the visibility of the photo and the initial, so a recycled holder
        // never keeps the previous contact's choice.
        if(contact.getPhoto()!=null){
            holder.contact_image.setVisibility(View.VISIBLE);
            holder.tv_initial.setVisibility(View.GONE);
            try {
                holder.contact_image.setImageURI(contact.getPhoto());
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            holder.contact_image.setVisibility(View.GONE);
            holder.tv_initial.setVisibility(View.VISIBLE);
            // Needs a non-empty display name. Example: "maria" shows "M" on the contact's own
            // background color.
            holder.tv_initial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
            holder.tv_initial.setBackgroundColor(contact.getmContactBgColor());
        }
        // With no numbers, tvNumber is hidden, so a recycled holder shows no earlier number.
        if(contact.getPhoneNumbers().size()>0) {
            // Whitespace is removed from both the number and the name before they are compared.
            // Example: a contact named "555 1234" with number "5551234" hides the number line, so
            // the same text is not shown twice.
            String number = contact.getPhoneNumbers().get(0).replaceAll("\\s+","");
            if(!number.equals(contact.getDisplayName().replaceAll("\\s+",""))) {
                holder.tvNumber.setVisibility(View.VISIBLE);
                holder.tvNumber.setText(number);
            }else{
                holder.tvNumber.setVisibility(View.GONE);
            }
        }else{
            holder.tvNumber.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one a recycled holder had.
        holder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactListItemClick.onContactItemClick(contactId);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which is the filtered one after a search.
        return contactList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView tvContactName,tvNumber;
        ImageView contact_image;
        TextView tv_initial;
        LinearLayout contact;
        View mView;

        ContactViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tvContactName = itemView.findViewById(R.id.display_name);
            tvNumber = itemView.findViewById(R.id.phone_number);
            tv_initial = itemView.findViewById(R.id.contact_image_text);
            contact = itemView.findViewById(R.id.contact_parent);
            contact_image = itemView.findViewById(R.id.contact_image);
        }
    }

    @Override
    public Filter getFilter() {
        // One filter instance is reused for every search.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The name matches case-insensitively. Numbers match the raw constraint. A contact is
            // added once, whether its name or one or more of its numbers match.
            if (constraint != null && constraint.length() > 0) {
                List<Contact> filterList = new ArrayList<>();
                // Example: the constraint "an" matches a contact named "Dan" by name. The
                // constraint "555" matches a contact whose number text contains "555", since the
                // number is searched without removing its spaces.
                for (int i=0; i<cloneList.size(); i++) {
                    Contact contacts = cloneList.get(i);
                    if ((contacts.getDisplayName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(contacts);
                        continue;
                    }
                    for(String number:contacts.getPhoneNumbers()){
                        if((number.contains(constraint.toString()))){
                            filterList.add(contacts);
                            break;
                        }
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint returns cloneList itself, so contactList goes back to
                // the original list object.
                results.count = cloneList.size();
                results.values = cloneList;
            }
            return results;
        }
        //Invoked in the UI thread to publish the filtering results in the user interface.
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Only the reference is swapped, and onBindViewHolder and getItemCount read the new
            // list afterwards.
            contactList = (List<Contact>) results.values;
            notifyDataSetChanged();
        }

    }


    /**
     * Receives the id of the contact whose row was clicked.
     */
    public interface  OnContactListItemClick{
        void onContactItemClick(long contactId);
    }

    public void setContactClick(OnContactListItemClick onContactListItemClick){
        this.onContactListItemClick = onContactListItemClick;
    }


}
