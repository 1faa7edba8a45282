/*
 * Stand-in for the JCE library's named-value packet: here the packet is a Java-serialized HashMap
 * of name to value.
 */
package com.qq.jce.wup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class UniAttribute {

    private String encodeName = "UTF-8";
    private HashMap values = new HashMap();

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void decode(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            values = (HashMap) in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * The named value when it is of proto's class, else null.
     */
    public <T> T getByClass(String name, T proto) {
        Object value = values.get(name);
        return value != null && value.getClass() == proto.getClass() ? (T) value : null;
    }
}
