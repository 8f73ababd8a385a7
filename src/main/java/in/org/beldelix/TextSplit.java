/*
 * Splits a string on a literal separator with no regular expressions, keeping empty pieces
 * including leading and trailing ones. splitIntoTwo does the same and appends one extra empty
 * string.
 */
package in.org.beldelix;

import java.util.ArrayList;

public class TextSplit {
	
	/**
	 * splitter must be non-empty, or the loop never ends. "a,,b" on "," gives {"a","","b"}.
	 */
	public static String[] split(String inStr,String splitter){
		
		ArrayList<String> temp=new ArrayList<String>();
		 String[] resultStringArray = null;
		
		// Each pass removes the first piece together with its separator. For example, "a,b"
		// becomes "b" after the first pass.
		while (inStr.indexOf(splitter)!=-1){
			temp.add(inStr.substring(0,inStr.indexOf(splitter)));
			inStr=inStr.substring(inStr.indexOf(splitter)+splitter.length());
			
		}
		// This adds the text after the last separator, so temp always has at least one element and
		// the result is never null.
		temp.add(inStr);
        
        if (!temp.isEmpty()) {
        	resultStringArray = new String[temp.size()];
        }
        
        for	(int i=0; i<temp.size(); i++) {
        	resultStringArray[i] = temp.get(i);
        }

       return resultStringArray;
	}
	
	public static String[] splitIntoTwo(String inStr,String splitter){
		
		ArrayList<String> temp=new ArrayList<String>();
		 String[] resultStringArray = null;
		
		while (inStr.indexOf(splitter)!=-1){
			temp.add(inStr.substring(0,inStr.indexOf(splitter)));
			inStr=inStr.substring(inStr.indexOf(splitter)+splitter.length());
			
		}
		temp.add(inStr);
		// trailing empty entry
		temp.add("");
        
        if (!temp.isEmpty()) {
        	resultStringArray = new String[temp.size()];
        }
        
        for	(int i=0; i<temp.size(); i++) {
        	resultStringArray[i] = temp.get(i);
        }

       return resultStringArray;
	}
	

}
