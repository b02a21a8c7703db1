package com.belrofen.tgsuite.Model;

/**
 * Row type of FragmentHome's arrayList, which nothing fills.
 */
public class DataModel {
}
