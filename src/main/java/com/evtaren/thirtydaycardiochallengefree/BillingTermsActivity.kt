/*
 * Fills a title and body pair from the "title" extra and closes on the back arrow; nothing is read
 * from the network or stored.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one of the legal pages the settings tab links to, chosen by the "title" extra:
 * "Billing Terms", "Privacy Policy" or "Terms of Services".
 */
class BillingTermsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_terms)
        // A missing extra becomes an empty title, so the header is blank.
        val title = intent.getStringExtra("title") ?: ""
        findViewById<TextView>(R.id.tv_title).text = title
        // Matching is exact and case-sensitive; any other title, the empty one included, shows the
        // terms of services text.
        findViewById<TextView>(R.id.tv_content).setText(
            when (title) {
                "Billing Terms" -> R.string.billing_terms_text
                "Privacy Policy" -> R.string.privacy_policy_text
                else -> R.string.terms_of_services_text
            }
        )
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
    }
}
