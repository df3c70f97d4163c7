/* Stand-in for AndEngine's OutOfCharactersException (no registry serves AndEngine): thrown when a Text is given more characters than its capacity. */
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
    public OutOfCharactersException(int capacity, int needed) {
        super("Characters: maximum: '" + capacity + "' required: '" + needed + "'.");
    }
}
