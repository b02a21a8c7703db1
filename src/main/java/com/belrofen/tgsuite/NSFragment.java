package com.belrofen.tgsuite;

import androidx.fragment.app.Fragment;

/**
 * The closed lists, reached only once the account is unlocked. Nothing in the code says what they show.
 */
public class NSFragment extends Fragment {
}
