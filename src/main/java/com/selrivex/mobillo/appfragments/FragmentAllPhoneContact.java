/*
 * Shows the device's contacts in a two-column grid with a search box that filters them, and opens
 * a contact's detail screen on tap. Without the read-contacts permission a settings button
 * appears, and no contacts are loaded. A "contactpermission" event on the EventBus rebuilds the
 * adapter and loads contacts again. Contacts arrive one at a time from a background stream. The
 * stream is observed on the main thread, and the shared list is re-sorted by display name after
 * each one.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.ContactDetailActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.ContactsAdapter;
import com.selrivex.mobillo.apputils.Contact;
import com.selrivex.mobillo.apputils.ParseContacts;
import com.selrivex.mobillo.views.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentAllPhoneContact extends BaseFragment implements EventBus.PookieEventReceiver, TextWatcher, ContactsAdapter.OnContactListItemClick {


    /**
     * The one list backs every adapter that showContact creates, so contacts already loaded carry
     * over to a rebuilt adapter.
     */
    private List<Contact> contactList = new ArrayList<>();
    private BaseActivity activity;
    private RecyclerView rvContacts;
    private ContactsAdapter contactsAdapter;


    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    private void init(View v) {

        Button setting = v.findViewById(R.id.go_settings);
        activity = (BaseActivity) getActivity();
        // The settings button shows only when the permission is missing and opens the permission
        // screen.
        boolean isPermissionOk = activity.checkForReadContactPermissionTF();
        if (isPermissionOk) {
            setting.setVisibility(View.GONE);
        } else {
            setting.setVisibility(View.VISIBLE);
        }
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openPermissionScreen();
            }
        });

        EditText editText = v.findViewById(R.id.edit_query);
        editText.addTextChangedListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // When the "contactpermission" event arrives, onEvent runs showContact again to rebuild
        // the adapter and load contacts, until the fragment is destroyed.
        EventBus.getInstance().subscribe(this, "contactpermission");


        showContact();
    }

    /**
     * Builds a new adapter over contactList and attaches it to the grid. It loads contacts only
     * when the permission is granted, so it is safe to call again after the permission changes.
     */
    private void showContact() {
        activity = (BaseActivity) getActivity();
        contactsAdapter = new ContactsAdapter(contactList);
        rvContacts = view.findViewById(R.id.list);
        rvContacts.setLayoutManager(new GridLayoutManager(baseActivity, 2));
        rvContacts.setAdapter(contactsAdapter);
        contactsAdapter.setContactClick(this);
        boolean isPermissionOk = activity.checkForReadContactPermissionTF();
        if (isPermissionOk) {

            loadContacts();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }


    @Override
    public void onEvent(String type, Object data) {

        if (type.equalsIgnoreCase("contactpermission")) {

            showContact();

        }
    }


    private void loadContacts() {
        // The contacts are read on a new thread, while filtering, list changes and adapter updates
        // run on the main thread, where views may be touched.
        ParseContacts.fetch(baseActivity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Contact>() {
                    @Override
                    public boolean test(Contact contact) throws Exception {

                        // Contacts without a display name are dropped, which also protects the
                        // name comparison below from a null.
                        return contact.getDisplayName() != null;
                    }
                })
                .subscribe(new Observer<Contact>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(Contact contact) {
                        contactList.add(contact);
                        // The whole list is re-sorted on every contact, so the grid stays
                        // alphabetical while loading, ignoring case; "adam" sorts before "Bob".
                        Collections.sort(contactList, new Comparator<Contact>() {
                            @Override
                            public int compare(Contact first, Contact second) {
                                return first.getDisplayName().compareToIgnoreCase(second.getDisplayName());
                            }
                        });
                        if (contactsAdapter != null) {
                            contactsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read is only printed, and the contacts already added stay
                        // listed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit in the search box re-runs the adapter's filter on the full text.
        contactsAdapter.getFilter().filter(s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragallcontact;
    }

    @Override
    public void onContactItemClick(long id) {

        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        // The contact id travels as a long extra under "id" for ContactDetailActivity to read.
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
