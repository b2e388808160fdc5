/*
 * Interface for any supplier that returns its items as a raw Collection.
 */
package com.selvobex.chess.app;

import java.util.Collection;

public interface ItemSource {

	public Collection getItems();
}
