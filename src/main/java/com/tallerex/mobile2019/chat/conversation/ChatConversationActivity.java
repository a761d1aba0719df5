/*
 * Hosts one chat conversation screen. It injects its dependencies, inflates the conversation
 * layout and, on first creation only, adds a ChatConversationFragment to the fragment container
 * with the launching intent's extras as its arguments. Each resume rebuilds the toolbar with an up
 * arrow that acts as back. When an action bar exists, it also shows a header image with the
 * account's own picture and presence, which opens the profile screen on tap.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ProfileActivity;
import com.tallerex.mobile2019.activities.SwyxBaseActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.ContactToolbarBinding;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.injection.component.ChatInjector;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;

/**
 * Enables a new chat conversation by placing
 * a conversation fragment into container and activating
 * support bar for custom title view
 */
public class ChatConversationActivity extends SwyxBaseActivity {

    private static final AppLog LOG = AppLog.forClass(ChatConversationActivity.class);

    /**
     * Binding for activity_chat_conversation. It is set in onCreate and read by the toolbar setup
     * on every resume.
     */
    private ContactToolbarBinding binding;

    private void showConversationFragment() {
        LOG.debug("goToConversationView");

        Fragment fragment = new ChatConversationFragment();
        fragment.setArguments(this.getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Adds the fragment under tag CHAT_CONV into fragment_container. The fragment later
        // replaces that same container with the room details view.
        fragmentTransaction.add(R.id.fragment_container, fragment, "CHAT_CONV");
        fragmentTransaction.commit();
    }

    private void injectComponents() {
        get().select(ChatInjector.class).injectConversationActivity(this);
    }

    private void setupPresenceHeader() {
        // The layout may provide no presence image; in that case the header setup is skipped
        // entirely.
        if (binding.presenceImage != null) {
            String contactImageUri = accountSettings.getImageUri();
            ContactPresence presenceState = accountSettings.getPresenceState();
            ContactImageBindings.setContactImageUri(binding.presenceImage, contactImageUri);
            ContactImageBindings.setContactPresence(binding.presenceImage, presenceState);
            binding.presenceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChatConversationActivity.this, ProfileActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar can return null; then neither the up button nor the presence header
        // is set up.
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow behaves like the back key, so a details fragment on the back
                    // stack is popped before the activity is left.
                    ChatConversationActivity.this.onBackPressed();
                }
            });
            setupPresenceHeader();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so dependencies are in place before the base
        // class's creation steps.
        injectComponents();
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_conversation);
        // After recreation the fragment manager restores the existing fragment itself; adding
        // another here would stack a duplicate conversation fragment.
        if (savedInstanceState == null) {
            showConversationFragment();
        }
    }

    @Override
    public void onResume() {
        LOG.debug("onResume");
        super.onResume();
        // Done on every resume rather than once, so changes to the account image or presence show
        // when returning to this screen.
        setupToolbar();
    }

}
