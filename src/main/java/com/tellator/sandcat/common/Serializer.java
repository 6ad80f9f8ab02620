/*
 * Rebuilds an object from Java serialization bytes. Any read failure is rethrown after the finally
 * block closes both streams.
 */
package com.tellator.sandcat.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class Serializer {

    public static Object deserialize(byte[] data) throws IOException,
            ClassNotFoundException {
        Object o = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // Reading the stream header here can already throw, before the try block begins.
        ObjectInputStream ois = new ObjectInputStream(bais);

        try {
            o = ois.readObject();
        } catch (Exception e) {
            // allow cleanup
            throw e;
        } finally {
            bais.close();
            ois.close();
        }

        return o;
    }

}
