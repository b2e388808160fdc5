/*
 * Each constant carries a message from StringTable.decode, and toString returns it, so printing a
 * MoveError shows that message. The enum offers valuesCopy and fromName but no lookup by message.
 */
package com.selvobex.chess.app;

public enum MoveError {

	EMPTY_ORIGIN(StringTable.decode("QVMvyr{QTBf}TB9GN2f}yV{9r99Y-")),
	WRONG_SIDE(StringTable.decode("8Vl8IfMcrB&d{<Md>9fdQ9dir")),
	ILLEGAL_MOVE(StringTable.decode("=VMvyr{QTBf}9BMQTf&d</d{y<{q-")),
	PSEUDOLEGAL_MOVE(StringTable.decode("MBMcV/{TO9fI<B&dIrMIfrfui9qI99dvO")),
	INVALID_INPUT(StringTable.decode("sBdd0r9IoBqcfBBMm9dTt/{T2Bg8@")),
	SELECT_PROMOTION(StringTable.decode("sBMcV/{TO9fIyr9TO/dG5BMcV99I>f9IB"));

    private final String message;

    public static MoveError[] valuesCopy() {
        return values().clone();
    }

    public static MoveError fromName(String name) {
        return Enum.valueOf(MoveError.class, name);
    }

	private MoveError(String message) {
		this.message = message;
	}
    
    public String toString() {
		return message;
	}
}
