package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of a game, such as moves, attributes, settings and outcome.
 */
public final class GameRecord implements Cloneable {

	/**
	 * The moves of the game
	 */
	private List moves = new ArrayList<>();

	/**
	 * Attributes saved for the game
	 */
	private Map attributes = new HashMap<>();

	/**
	 * Outcome of the game, {@code null} if not set
	 */
	private GameOutcome status;

	/**
	 * Settings of the game
	 */
	private ClockSettings settings;

	/**
	 * Selected index, -1 if none
	 */
	private int selectedIndex = -1;

	/**
	 * The default constructor applied in {@link #copy()}
	 */
	public GameRecord() {
		// nothing
	}

	/**
	 * The complete constructor for internal use
	 * 
	 * @param moves         {@link #moves}
	 * @param attributes    {@link #attributes}
	 * @param status        {@link #status}
	 * @param settings      {@link #settings}
	 * @param selectedIndex {@link #getSelectedIndex()} 
	 */
	GameRecord(List moves, Map attributes, GameOutcome status, ClockSettings settings, int selectedIndex) {
		super();
		// The list and map are stored as given, not copied, so the caller and this object share
		// them.
		this.moves = moves;
		this.attributes = attributes;
		this.status = status;
		this.settings = settings;
		this.selectedIndex = selectedIndex;
	}

	/**
	 * The direct reference of the list used internally
	 * 
	 * @return {@link #moves}
	 */
	List getMoves() {
		return moves;
	}

	/**
	 * The direct reference of the map used internally
	 * 
	 * @return {@link #attributes}
	 */
	Map getAttributes() {
		return attributes;
	}

	/**
	 * An unmodifiable view of {@link #moves}
	 * 
	 * @return the unmodifiable collection corresponding to {@link #moves}
	 */
	public List getMoveList() {
		// This is a live view, so it reflects later changes made through getMoves().
		return Collections.unmodifiableList(moves);
	}

	/**
	 * An unmodifiable view of {@link #attributes}
	 * 
	 * @return unmodifiable view of {@link #attributes}
	 */
	public Map getAttributeMap() {
		return Collections.unmodifiableMap(attributes);
	}

	/**
	 * The outcome of the game
	 * 
	 * @return {@link #status}
	 */
	public GameOutcome getStatus() {
		return status;
	}

	/**
	 * Sets the outcome of the game
	 * 
	 * @param status {@link #status}
	 */
	void setStatus(GameOutcome status) {
		this.status = status;
	}

	/**
	 * {@link #settings}
	 * 
	 * @return {@link #settings}
	 */
	public ClockSettings getSettings() {
		return settings;
	}

	/**
	 * Whether any entries of {@link #attributes} exist
	 * 
	 * @return whether {@link #attributes} is not empty
	 */
	public boolean hasAttributes() {
		return !attributes.isEmpty();
	}

	/**
	 * Replaces the {@link #settings}
	 * 
	 * @param settings new {@link #settings}
	 */
	void setSettings(ClockSettings settings) {
		this.settings = settings;
	}

	/**
	 * The selected index
	 * 
	 * @return {@link #selectedIndex}
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Changes the {@link #getSelectedIndex()}
	 * 
	 * @param selectedIndex new {@link #selectedIndex}
	 */
	void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Clears the moves, the outcome and the selected index, and the attributes
	 * unless they are kept
	 * 
	 * @param keepAttributes whether the attributes are kept
	 */
	void reset(boolean keepAttributes) {
		// The settings are kept in every case. The attributes survive only on request.
		moves.clear();
		if (!keepAttributes) {
			attributes.clear();
		}
		status = null;
		selectedIndex = -1;
	}

	/**
	 * Builds a new shallow copy with its own list and map
	 * 
	 * @return the copy
	 */
	public GameRecord copy() {
		GameRecord result = new GameRecord();
		// The list and map are new, but their elements are shared with the original. The settings
		// are shared too; ClockSettings is immutable.
		result.moves = new ArrayList<>(moves);
		result.attributes = new HashMap<>(attributes);
		result.status = status;
		result.settings = settings;
		result.selectedIndex = selectedIndex;
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see PgnExporter#formatHeaders
	 */
	@Override
	public String toString() {
		return PgnExporter.formatHeaders(this);
	}

	/**
	 * 
	 * @return identical to {@link #copy()}
	 */
	@Override
	public Object clone() {
		// Delegates to copy(), so it never throws CloneNotSupportedException.
		return copy();
	}

}
