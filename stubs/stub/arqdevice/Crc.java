/*
 * Part of the stand-in for the talmeria card reader (see ArqDevice): the frame check,
 * CRC-16/ARC (reflected polynomial 0xA001, initial value 0, no final xor).
 */
package stub.arqdevice;

final class Crc {
    private Crc() {
    }

    static int arc(byte[] b, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= b[i] & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xffff;
    }
}
