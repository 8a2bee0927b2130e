/**
 * Base 64 decoder whose working state lives in static fields, so every decode call shares
 * m_btDecodeTable, m_iCurrentIndex and m_iCurrentSize.
 */
public class BinaryEncode
{
   static final byte   END_OF_BASE64_ENCODED_DATA         = '=';  //(byte)0x3D;
    //Base 64 decoding related
    static final byte   BASE64_END_OF_BUFFER               = (byte)0xFD; // not A base 64 char
    static final byte   BASE64_IGNORABLE_CHARACTER         = (byte)0xFE; // not A base 64 char
    static final byte   BASE64_UNKNOWN_VALUE               = (byte)0xFF; // not A base 64 char

    static final byte 	CHAR_CR                          = 0xD;
    static final byte 	CHAR_LF                          = 0xA;
		
    /**
     * Built on first use; 256 entries so that any byte value from 0 to 255 can be looked up.
     */
    private static byte[] m_btDecodeTable = null; // decode table
    /**
     * Read position in the input; directDecode resets it to 0 and getByte advances it.
     */
    private static int m_iCurrentIndex = 0;
    /**
     * After directDecode this holds the number of bytes actually written to the output.
     */
    private static int m_iCurrentSize = 0;
  
    private BinaryEncode() 
    {
    	m_btDecodeTable = createDecodeTable();
    }
    
	/**
	*
	* Decode a base 64 encoded string into a byte array,
	* dropping the 6-byte header of the decoded data.
	*
	*/
    public static byte[] decode( String strSrc ) 
    {        
        byte[] bDecoded = null;
        
        // convert the character encoded string to a byte array
        int iInSize = strSrc.length();
        // The cast keeps only the low 8 bits of each char, so only characters below 256 reach
        // their intended table entry.
        byte[] bIn = new byte[iInSize];
        char[] chars = new char[iInSize];
        strSrc.getChars( 0, iInSize, chars, 0 );
        for( int i = 0; i < iInSize; i++ ) {
			bIn[i] = (byte)chars[i];
        }
        
        // decode the character encoded string
        bDecoded = new byte[(int)(iInSize*0.75) ];
        // The output buffer is three quarters of the input length, e.g. 8 characters give room for
        // 6 bytes. directDecode fills it and sets m_iCurrentSize to the count written.
        directDecode( bIn, iInSize, bDecoded );
        byte bVersion = bDecoded[0];
        byte bFlags = bDecoded[1];
        // skip the 6-byte header
        m_iCurrentSize = m_iCurrentSize - 2 - 4;
        // The payload is what remains after the 2-byte and 4-byte header fields, e.g. 12 decoded
        // bytes leave 6.
        byte[] bOut = new byte[m_iCurrentSize];
        for( int i = 0; i < m_iCurrentSize; i++ )
		{
        	// Payload bytes start at offset 6 in the decoded buffer.
        	bOut[i] = bDecoded[ i + 6 ];
		}
        return( bOut );
    }
    
    // returns the next non-ignorable byte, or BASE64_END_OF_BUFFER at the end of input
    private static byte getByte(byte[] bSrc, int iLen)
    {
    	byte bResult = 0;
    	do {
    		// At the end of input a marker is returned instead of reading past iLen.
    		if ( m_iCurrentIndex >= iLen ) {
    			return BASE64_END_OF_BUFFER;
    		}
    		// Line feed, carriage return, tab and space are skipped; '=' is returned at once so
    		// padding ends a group.
    		bResult = bSrc[m_iCurrentIndex++];
    	} while (END_OF_BASE64_ENCODED_DATA != bResult &&
        		(m_btDecodeTable[bResult & 0xFF] == BASE64_IGNORABLE_CHARACTER) );
    	
    	return bResult;
    }
    	
    private static boolean directDecode( byte[] bIn, int iInSize, byte[] bOut ) 
    {
    	byte bChar1 = 0;
    	byte bChar2 = 0;
    	byte bChar3 = 0;
    	byte bChar4 = 0;
    	byte bByteToAdd = 0;
    	int iAddIndex = 0;
    	boolean bDecoded = false;
    	
    	int iNumBytesToDecode = iInSize;
    	// Each call starts from the beginning of the input.
    	m_iCurrentIndex = 0;
    	// This is only an estimate; it is replaced by the count written when decoding ends.
    	m_iCurrentSize = (int)( iNumBytesToDecode * 0.75 );
    	// if no decode table was already created, create a default one
    	if( m_btDecodeTable == null ) {
    		m_btDecodeTable = createDecodeTable();
    	}
    	// parse through the bytes to decode converting the
    	// encoded characters to the bytes they represent
    	while (m_iCurrentIndex < iNumBytesToDecode) 
    	{
    	    bDecoded = false;
    	    // Characters that are never read default to '=', so a short final group decodes like a
    	    // padded one.
    	    bChar2 = END_OF_BASE64_ENCODED_DATA;
    	    bChar3 = END_OF_BASE64_ENCODED_DATA;
    	    bChar4 = END_OF_BASE64_ENCODED_DATA;
    		bChar1 = getByte(bIn, iNumBytesToDecode);
    		if( bChar1 != END_OF_BASE64_ENCODED_DATA )
    		{
    			// A character outside the alphabet stops decoding and keeps the bytes already
    			// written.
    			if( m_btDecodeTable[bChar1 & 0xFF] == BASE64_UNKNOWN_VALUE )
    				break;
    			bChar2 = getByte(bIn, iNumBytesToDecode);
    			if( bChar2 != END_OF_BASE64_ENCODED_DATA )
    			{
    				if( m_btDecodeTable[bChar2 & 0xFF] == BASE64_UNKNOWN_VALUE )
    					break;
    				bChar3 = getByte(bIn, iNumBytesToDecode);
    				if( bChar3 != END_OF_BASE64_ENCODED_DATA )
    				{
    					if( m_btDecodeTable[bChar3 & 0xFF] == BASE64_UNKNOWN_VALUE )
    						break;
    					bChar4 = getByte(bIn, iNumBytesToDecode);
    					if( bChar4 != END_OF_BASE64_ENCODED_DATA &&
    						m_btDecodeTable[bChar4 & 0xFF] == BASE64_UNKNOWN_VALUE )
    						break;
    				}
    			}
    		}	
            
    		// From here on the group is treated as decoded, even if it is cut short below.
    		bDecoded = true;
                    
    		// check for end of input
    		if( bChar2 == BASE64_END_OF_BUFFER || 
  		       bChar3 == BASE64_END_OF_BUFFER || 
   		       bChar4 == BASE64_END_OF_BUFFER || 
    		    // if the first char to decode is the end of 
			   	// input then we are done decoding
    		   bChar1 == END_OF_BASE64_ENCODED_DATA ||
				// if the second char to decode is the end of 
    			// input then we are done decoding
   		       bChar2 == END_OF_BASE64_ENCODED_DATA ) 
    			break;
        
	        // get the actual byte values corresponding to the encoded chars
    	    bChar1 = m_btDecodeTable[bChar1];
    	    bChar2 = m_btDecodeTable[bChar2];
        
        // add the byte
        bByteToAdd = (byte) ((bChar1 << 2 ) | ((bChar2 & 0x30) >> 4));
        // First byte is the 6 bits of char 1 plus the top 2 bits of char 2; for "TWFu", T=19 and
        // W=22 give (19<<2)|(22>>4) = 77.
        bOut[iAddIndex++] = bByteToAdd;
        
        // if third char to decode is the end of input then we are done decoding
        if ( bChar3 == END_OF_BASE64_ENCODED_DATA ) 
            break;
        
        // get the actual byte value corresponding to the encoded char
        bChar3 = m_btDecodeTable[bChar3];
        
        // add the byte
        bByteToAdd = (byte) (((bChar2 & 0xF) << 4) | ((bChar3 & 0x3C) >> 2));
        // Second byte is the low 4 bits of char 2 plus the top 4 bits of char 3; W=22 and F=5 give
        // (6<<4)|1 = 97.
        bOut[iAddIndex++] = bByteToAdd;
        
        // if fourth char to decode is the end of input then we are done decoding
        if ( bChar4 == END_OF_BASE64_ENCODED_DATA ) 
            break;
        
        // get the actual byte value corresponding to the encoded char
        bChar4 = m_btDecodeTable[bChar4];
       
        // add the byte
        bByteToAdd = (byte) (((bChar3 & 3) << 6) | bChar4);
       	// Third byte is the low 2 bits of char 3 plus all 6 bits of char 4; F=5 and u=46 give
       	// (1<<6)|46 = 110.
       	bOut[iAddIndex++] = bByteToAdd;
        }

        // record the output size
        m_iCurrentSize = iAddIndex;
        return bDecoded;
    }
    
    // This table is used to get a integer (byte) value for the 'encoded' char
	public static byte[] createDecodeTable( )
    {
    	byte[] bTable = new byte[256];
    	int i;
        
	    for (i = 0; i < 256; i++) {
	    	// Every byte starts as unknown, so anything not listed below ends decoding.
	    	bTable[i] = BASE64_UNKNOWN_VALUE;
	    } 
        
	    // Add line feed as an ignorable character
	    bTable[CHAR_LF] = BASE64_IGNORABLE_CHARACTER;
	    
	    // Add carriage return as an ignorable character
	    bTable[CHAR_CR] = BASE64_IGNORABLE_CHARACTER;
	    
	    // Add tab as an ignorable character
	    bTable['\t'] = BASE64_IGNORABLE_CHARACTER;
	    
	    // Add space as an ignorable character
	    bTable[' '] = BASE64_IGNORABLE_CHARACTER;

	    // Values follow the standard Base 64 alphabet: A-Z 0-25, a-z 26-51, 0-9 52-61, '+' 62, '/'
	    // 63.
	    bTable['+'] = (byte)62;
	    bTable['/'] = (byte)63;
	        
	    bTable['0'] = (byte)52;
	    bTable['1'] = (byte)53;
	    bTable['2'] = (byte)54;
	    bTable['3'] = (byte)55;
	    bTable['4'] = (byte)56;
	    bTable['5'] = (byte)57;
	    bTable['6'] = (byte)58;
	    bTable['7'] = (byte)59;
	    bTable['8'] = (byte)60;
	    bTable['9'] = (byte)61;
	       
	    bTable['A'] = (byte)0;
	    bTable['B'] = (byte)1;
	    bTable['C'] = (byte)2;
	    bTable['D'] = (byte)3;
	    bTable['E'] = (byte)4;
	    bTable['F'] = (byte)5;
	    bTable['G'] = (byte)6;
	    bTable['H'] = (byte)7;
	    bTable['I'] = (byte)8;
	    bTable['J'] = (byte)9;
	    bTable['K'] = (byte)10;
	    bTable['L'] = (byte)11;
	    bTable['M'] = (byte)12;
	    bTable['N'] = (byte)13;
	    bTable['O'] = (byte)14;
	    bTable['P'] = (byte)15;
	    bTable['Q'] = (byte)16;
	    bTable['R'] = (byte)17;
	    bTable['S'] = (byte)18;
	    bTable['T'] = (byte)19;
	    bTable['U'] = (byte)20;
	    bTable['V'] = (byte)21;
	    bTable['W'] = (byte)22;
	    bTable['X'] = (byte)23;
	    bTable['Y'] = (byte)24;
	    bTable['Z'] = (byte)25;
	        
	    bTable['a'] = (byte)26;
	    bTable['b'] = (byte)27;
	    bTable['c'] = (byte)28;
	    bTable['d'] = (byte)29;
	    bTable['e'] = (byte)30;
	    bTable['f'] = (byte)31;
	    bTable['g'] = (byte)32;
	    bTable['h'] = (byte)33;
	    bTable['i'] = (byte)34;
	    bTable['j'] = (byte)35;
	    bTable['k'] = (byte)36;
	    bTable['l'] = (byte)37;
	    bTable['m'] = (byte)38;
	    bTable['n'] = (byte)39;
	    bTable['o'] = (byte)40;
	    bTable['p'] = (byte)41;
	    bTable['q'] = (byte)42;
	    bTable['r'] = (byte)43;
	    bTable['s'] = (byte)44;
	    bTable['t'] = (byte)45;
	    bTable['u'] = (byte)46;
	    bTable['v'] = (byte)47;
	    bTable['w'] = (byte)48;
	    bTable['x'] = (byte)49;
	    bTable['y'] = (byte)50;
	    bTable['z'] = (byte)51;
		 
	    return bTable;
    }
}
