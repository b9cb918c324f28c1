/*
 * Rewrites a file in place by XORing each character with a fixed key into a second file, then
 * deleting the input and renaming the output to its name.
 */
package com.telsario.lvpn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
	
	public static void xorFile(File input, File output) throws IOException {
    	InputStreamReader fr = new InputStreamReader(new FileInputStream(input));
    	OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(output));
    	char[] buf = new char[1024];
    	int len;
    	try {
    		while ((len = fr.read(buf)) != -1) {
    			for (int i = 0; i < len; i++) {
    				 buf[i] ^= (0x12);
    			}
    			fw.write(buf, 0, len);
    		}
    	} finally {
    		fw.close();
    		fr.close();
    	}
    	// The swap happens only after both streams are closed.
    	input.delete();
    	output.renameTo(input);
    }
}
