package com.veldazo.permission.javaweb;

public class MenuType {
	
	    /**
	     * Both proxy calls stamp this value onto every request, whatever form type the caller set.
	     */
	    public static String  Web="WEB";
	    
	    /// <summary>
	    /// PDA='PDA'
	    /// </summary>
		public static String PDA="PDA";
		
		
		   /// <summary>
        /// NET='NET'
        /// </summary>
		public static String NET="NET";

		
		
		 /// <summary>
        /// Andriod='Andriod'
        /// </summary>
		public static String Andriod="Andriod";
		
		 /// <summary>
        /// Pad='Pad'
        /// </summary>
		public static String Pad="Pad";

}
