package com.belrofen.tgsuite;

import androidx.fragment.app.Fragment;

/**
 * The open lists, reached only once the account is unlocked. Nothing in the code says what they show.
 */
public class SFragment extends Fragment {
}
