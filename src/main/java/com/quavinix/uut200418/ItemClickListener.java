package com.quavinix.uut200418;

// Receives the adapter position of a tapped item
public interface ItemClickListener {

	void onItemClick(int position);
}
