/*
 * Packs strings, serializable objects or raw bytes into zlib-compressed byte arrays and Base64
 * text, and unpacks them back to the original type. Each deflate overload puts an ASCII tag in
 * front of its payload ("string:" or "object:") and hands the bytes to the byte[] overload, which
 * writes "zip:" uncompressed and then the compressed data. The inflate methods undo these steps in
 * reverse order and use the inner tag to decide whether to return a String, a deserialized object
 * or plain bytes.
 */
package com.ralvotra.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.apache.commons.net.util.Base64;

public class Compression {
    
    /**
     * The tag is written to the byte stream before the ObjectOutputStream is created, so it sits
     * ahead of the serialization header. The closes in the finally block are wrapped so that a
     * null stream or a failing close does not hide the original exception.
     */
    public byte[] deflate(Object value) throws Exception {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            baos.write("object:".getBytes("UTF-8"));
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            bytes = baos.toByteArray();
        } finally {
            try { baos.close(); } catch(Throwable t){;}
            try { oos.close(); } catch(Throwable t){;}
        }
        return deflate(bytes);
    }
    
    /**
     * For example, "hi" becomes the 9 bytes "string:hi" before compression.
     */
    public byte[] deflate(String str) throws Exception {
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            baos.write("string:".getBytes("UTF-8"));
            baos.write(str.getBytes("UTF-8"));
            bytes = baos.toByteArray();
        } finally {
            try { baos.close(); } catch(Throwable t){;}
        }
        return deflate(bytes);
    }
    
    public byte[] deflate(byte[] bytes) throws Exception {
        ByteArrayOutputStream os = null;
        DeflaterOutputStream dos = null;
        try {
            os = new ByteArrayOutputStream();
            // The "zip:" marker stays uncompressed so that inflate(byte[]) can detect it and strip
            // it before inflating.
            os.write("zip:".getBytes("UTF-8"));
            dos = new DeflaterOutputStream(os);
            dos.write(bytes);
            dos.flush();
            // finish() writes the final compressed block; without it, toByteArray would return an
            // incomplete stream.
            dos.finish();
            return os.toByteArray();
        } finally {
            try { dos.close(); } catch(Throwable t){;}
            try { os.close(); } catch(Throwable t){;}    
        }
    }    
    
    public String deflateToString(Object value) throws Exception {
        return deflateToString(deflate(value));
    }
    
    public String deflateToString(String value) throws Exception {
        return deflateToString(deflate(value));
    }
    
    public String deflateToString(byte[] value) throws Exception {
        // line breaks of the chunked Base64 output are replaced by a "/rn/" marker
        return new Base64().encodeToString(value).replaceAll("\\r\\n", "/rn/");
    }
    
    public Object inflate(String enc_str) throws Exception {
        StringBuilder buff = new StringBuilder();
        // Each piece is put back together with the platform line separator before decoding.
        String[] arr = enc_str.split("(?<=\\G.{76})/rn/|/rn/$"); // a marker ends each 76-character line and the text
        for(int i=0; i<arr.length; i++) {
            if(i>0) buff.append(System.lineSeparator());
            buff.append(arr[i]);
        }
        return inflate(new Base64().decode(buff.toString()));
    }
    
    public Object inflate(byte[] enc_bytes) throws Exception {
        ByteArrayOutputStream baos = null;
        InflaterOutputStream ios = null;
        byte[] result_bytes = null;
        try {
            int chklen = (enc_bytes.length > 10? 10: enc_bytes.length );
            // Only the first ten bytes are decoded with the default charset, which is enough to
            // check a four-byte ASCII tag. Input without "zip:" is inflated as is.
            if( new String(enc_bytes, 0, chklen ).startsWith("zip:")) {
                enc_bytes = Arrays.copyOfRange(enc_bytes, 4, enc_bytes.length);
            }
            
            baos = new ByteArrayOutputStream();
            ios = new InflaterOutputStream(baos);
            ios.write(enc_bytes);
            ios.flush();
            ios.finish();
            result_bytes = baos.toByteArray();
        } finally {
            try { ios.close(); } catch(Throwable t){;}
            try { baos.close(); } catch(Throwable t){;}
        }
        
        // In the "hi" example, result_bytes holds "string:hi", so chklen is 9. The "string:"
        // branch then copies from index 7 and returns "hi".
        int chklen = (result_bytes.length > 10? 10: result_bytes.length );
        
        if( new String(result_bytes, 0, chklen).startsWith("string:")) {
            result_bytes = Arrays.copyOfRange(result_bytes, 7, result_bytes.length);
            return new String(result_bytes, "UTF-8");
        }
        else if( new String(result_bytes, 0, chklen).startsWith("object:")) {
            result_bytes = Arrays.copyOfRange(result_bytes, 7, result_bytes.length);
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(result_bytes);
                ois = new ObjectInputStream(bais);
                return ois.readObject();
            } finally {
                try { ois.close(); } catch(Throwable t){;}
                try { bais.close(); } catch(Throwable t){;}
            }
        } 
        else {
            // This branch returns bytes compressed directly through deflate(byte[]). Those bytes
            // carry no inner tag unless their own content happens to start with one.
            return result_bytes;
        }
    }
    
    
}
