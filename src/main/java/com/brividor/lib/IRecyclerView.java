/*
 * Contract for list screens that build an adapter and supply its item view creator.
 */
package com.brividor.lib;

import com.brividor.adapter.BaseRecyclerAdapter;
import com.brividor.adapter.ItemViewCreator;

public interface IRecyclerView<T> {

     BaseRecyclerAdapter<T> newAdapter();

     ItemViewCreator<T> configItemViewCreator();

}
