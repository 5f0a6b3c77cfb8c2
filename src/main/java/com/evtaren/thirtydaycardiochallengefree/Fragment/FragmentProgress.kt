package com.evtaren.thirtydaycardiochallengefree.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evtaren.thirtydaycardiochallengefree.R

/**
 * The progress tab: completed days, calories and workouts per day, and weight.
 */
class FragmentProgress : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_progress, container, false)
    }
}
