package asi.education.language.ultis;

/**
 * Holds a string that the code hides from readers as packed numbers. This class has no working
 * decoder and no plain text in its place: it keeps the numbers, and toString() gives them as hex
 * digits, undecoded.
 */
public class PackedString {
    private final long[] data;

    public PackedString(long[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        for (long value : data) {
            hex.append(String.format("%016x", value));
        }
        return hex.toString();
    }
}
