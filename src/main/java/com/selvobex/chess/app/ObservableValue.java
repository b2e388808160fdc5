package com.selvobex.chess.app;

public final class ObservableValue extends Notifier {
	private Object value;

	ObservableValue() {
	}

	public Object getValue() {
		return this.value;
	}

	void setValue(Object newValue) {
		// Notifies only when the value changes by equals. Null to null is no change.
		if (this.value == null && newValue != null || this.value != null && !this.value.equals(newValue)) this.update(newValue);
	}

	void update(Object newValue) {
		this.value = newValue;
		this.beginNotify();
		this.notifyListeners();
	}

	/**
	 * Stores the value without notifying listeners.
	 */
	void setValueSilently(Object newValue) {
		this.value = newValue;
	}
}
