package in.org.beldelix;

import java.util.ArrayList;

/**
 * Splits on a literal substring, not a regex, and keeps empty pieces.
 */
public class TextSplit {
	
	/**
	 * spiltterMachup must be non-empty, or the loop never ends. "a,,b" on "," gives {"a","","b"}.
	 */
	public static String[] split(String inStr,String spiltterMachup){
		
		ArrayList<String> temp=new ArrayList<String>();
		 String[] resultStringArray = null;
		
		while (inStr.indexOf(spiltterMachup)!=-1){
			temp.add(inStr.substring(0,inStr.indexOf(spiltterMachup)));
			inStr=inStr.substring(inStr.indexOf(spiltterMachup)+spiltterMachup.length());
			
		}
		// The rest after the last separator is always added, so the result is never null.
		temp.add(inStr);
        
        if (!temp.isEmpty()) {
        	resultStringArray = new String[temp.size()];
        }
        
        for	(int i=0; i<temp.size(); i++) {
        	resultStringArray[i] = temp.get(i).toString();
        }

       return resultStringArray;
	}
	
	/**
	 * Same as split but with an extra "" at the end: "a:b" gives {"a","b",""}.
	 */
	public static String[] splitIntoTwo(String inStr,String spiltterMachup){
		
		ArrayList<String> temp=new ArrayList<String>();
		 String[] resultStringArray = null;
		
		while (inStr.indexOf(spiltterMachup)!=-1){
			temp.add(inStr.substring(0,inStr.indexOf(spiltterMachup)));
			inStr=inStr.substring(inStr.indexOf(spiltterMachup)+spiltterMachup.length());
			
		}
		temp.add(inStr);
		// trailing empty entry
		temp.add("");
        
        if (!temp.isEmpty()) {
        	resultStringArray = new String[temp.size()];
        }
        
        for	(int i=0; i<temp.size(); i++) {
        	resultStringArray[i] = temp.get(i).toString();
        }

       return resultStringArray;
	}
	

}
