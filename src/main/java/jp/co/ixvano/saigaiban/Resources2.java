/*
 * Bundles a character-decoding routine with a set of nested holders of integer constants. decode
 * copies the input's characters and XORs each one with a masked key that rises by one per
 * character, then returns the interned result, or null when a DecodeException interrupts the work.
 * Every nested holder exposes public static final int constants whose names end in their own hex
 * value. All constants in one holder share the same upper 16 bits, and no two holders share that
 * prefix. Nothing in the class keeps mutable state between calls, so decode and the holders can be
 * used in any order.
 */
package jp.co.ixvano.saigaiban;

/**
 * Declared final, so it cannot be subclassed. It has no fields of its own, and every member is
 * reached statically through the class name or through one of the nested holders.
 */
public final class Resources2
{

	/**
	 * Produces the decoded form of encoded under the starting key, one character at a time. XOR
	 * with the same key stream undoes itself, so calling decode on its own output with the same
	 * key gives back the original characters. Only the bits kept by the 0x5f mask matter at each
	 * step. Adding 128 to key changes only bits 7 and above, so key and key + 128 decode any input
	 * identically, and a negative key is as usable as a positive one.
	 */
	public static String decode(String encoded, int key)
	{
		// Declared outside the try only to serve as the loop counter. It starts at the first
		// character and ends equal to length when the loop completes.
		int index = 0;
		// Starts as null so that, if a DecodeException escapes the try body before the final
		// assignment, the method returns null and never a half-decoded string.
		String result = null;
		try
		{
			// toCharArray returns a fresh array, so the in-place overwrites below change only this
			// local copy and leave the caller's string as it was, with no second buffer needed.
			char[] chars = encoded.toCharArray();
			// Fixing the bound once keeps it consistent for the whole loop. For a zero-length
			// input the loop condition is false at once and no key step happens.
			int length = chars.length;
			// each character is XORed with the low bits of a key that advances by one per character
			for (; index != length; index++)
			{
				// Java binds & tighter than ^, so this computes (key & 0x5f) ^ chars[index]. The
				// mask keeps bits 0 to 4 and bit 6, so the value it yields lies between 0 and 0x5f
				// even for a negative key. Worked example: key 0x61 masks to 0x41, and a character
				// 0x30 becomes 0x41 ^ 0x30 = 0x71. The next character then uses key 0x62, which
				// masks to 0x42.
				int decoded = key & 0x5f ^ chars[index];
				// Stepping the key after the XOR means the first character uses the caller's key
				// unchanged, the second uses key + 1, and so on. On overflow the increment wraps
				// from Integer.MAX_VALUE (masked 0x5f) to Integer.MIN_VALUE (masked 0). Because
				// only the low seven bits feed the mask, the masked sequence continues as if no
				// wrap had happened, and long inputs keep decoding the same way.
				key++;
				// The cast back to char cannot lose bits, because a value of at most 0x5f XORed
				// with a 16-bit character still fits in 16 bits. Only the bits under the mask can
				// flip, so bit 5 and bits 7 to 15 of every character pass through unchanged.
				chars[index] = (char) decoded;
			}
			// String.valueOf copies the decoded array into a new string, and intern then returns
			// the pooled instance with that content. Decoding the same input with the same key
			// twice therefore yields the identical reference, not just equal strings.
			result = String.valueOf(chars, 0, length).intern();
		}
		catch (DecodeException ignored)
		{
		}
		// Every path that finishes the try assigns result, so a null here means a DecodeException
		// was caught part-way through.
		return result;
	}

	/**
	 * Every constant here has upper half 0x7f04, and the lower halves cover 0x0000 to 0x001d with
	 * no gaps, declared out of numeric order. A value's holder can be found from its upper 16 bits
	 * alone. For example, 0x7f040014 >>> 16 is 0x7f04, which no other holder uses.
	 */
	public static final class AttrIds
	{

		/**
		 * Each of these is a compile-time constant, so javac copies the value into every class
		 * that reads it. Changing a value here does not reach already compiled callers until they
		 * are recompiled as well. The name's suffix repeats the value in hex, so a changed value
		 * would leave the name out of step.
		 */
		public static final int attr_7f040014 = 0x7f040014;
		public static final int attr_7f040001 = 0x7f040001;
		public static final int attr_7f04001c = 0x7f04001c;
		public static final int attr_7f040010 = 0x7f040010;
		public static final int attr_7f04000d = 0x7f04000d;
		/**
		 * The smallest value of this holder, 0x7f040000, sits in the middle of the list. The
		 * declarations are unsorted, so their order says nothing about their numeric order.
		 */
		public static final int attr_7f040000 = 0x7f040000;
		public static final int attr_7f04001b = 0x7f04001b;
		public static final int attr_7f040005 = 0x7f040005;
		public static final int attr_7f04000b = 0x7f04000b;
		public static final int attr_7f040011 = 0x7f040011;
		public static final int attr_7f040013 = 0x7f040013;
		public static final int attr_7f040004 = 0x7f040004;
		public static final int attr_7f040016 = 0x7f040016;
		public static final int attr_7f040006 = 0x7f040006;
		public static final int attr_7f04001a = 0x7f04001a;
		public static final int attr_7f04000e = 0x7f04000e;
		public static final int attr_7f040008 = 0x7f040008;
		/**
		 * The largest value in this holder, 0x7f04001d, is the top of its gap-free run starting at
		 * 0x7f040000.
		 */
		public static final int attr_7f04001d = 0x7f04001d;
		public static final int attr_7f04000f = 0x7f04000f;
		public static final int attr_7f040009 = 0x7f040009;
		public static final int attr_7f040002 = 0x7f040002;
		public static final int attr_7f04000c = 0x7f04000c;
		public static final int attr_7f040018 = 0x7f040018;
		public static final int attr_7f04000a = 0x7f04000a;
		public static final int attr_7f040003 = 0x7f040003;
		public static final int attr_7f040017 = 0x7f040017;
		public static final int attr_7f040015 = 0x7f040015;
		public static final int attr_7f040012 = 0x7f040012;
		public static final int attr_7f040019 = 0x7f040019;
		public static final int attr_7f040007 = 0x7f040007;

		/**
		 * Creates an instance with no state. Every constant is static, so reading one never needs
		 * an instance; the same holds for each holder's constructor below.
		 */
		public AttrIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f06, and the lower halves cover 0x0000 to 0x000a with
	 * no gaps, declared out of numeric order. All values have the top bit clear, so they are
	 * positive ints, and signed and unsigned comparisons order them the same way.
	 */
	public static final class ColorIds
	{

		public static final int color_7f060004 = 0x7f060004;
		public static final int color_7f060006 = 0x7f060006;
		/**
		 * The lowest value of this holder, 0x7f060000, is declared third rather than first.
		 */
		public static final int color_7f060000 = 0x7f060000;
		/**
		 * The highest value of this holder, 0x7f06000a, closes the run. A value of 0x7f06000b or
		 * above with this prefix matches no constant shown here.
		 */
		public static final int color_7f06000a = 0x7f06000a;
		public static final int color_7f060007 = 0x7f060007;
		public static final int color_7f060009 = 0x7f060009;
		public static final int color_7f060001 = 0x7f060001;
		public static final int color_7f060005 = 0x7f060005;
		public static final int color_7f060008 = 0x7f060008;
		public static final int color_7f060003 = 0x7f060003;
		public static final int color_7f060002 = 0x7f060002;

		/**
		 * Adds no behaviour beyond object creation; ColorIds is only a namespace for the constants
		 * above.
		 */
		public ColorIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f07, and the lower halves cover 0x0000 to 0x000d with
	 * no gaps, declared out of numeric order.
	 */
	public static final class DimenIds
	{

		/**
		 * Like every constant in these holders, this one can stand directly as a case label in a
		 * switch, because it is a compile-time int constant. Mixing labels from different holders
		 * in one switch cannot produce duplicate labels, since their upper halves differ.
		 */
		public static final int dimen_7f070004 = 0x7f070004;
		public static final int dimen_7f07000a = 0x7f07000a;
		public static final int dimen_7f070002 = 0x7f070002;
		public static final int dimen_7f070005 = 0x7f070005;
		public static final int dimen_7f07000b = 0x7f07000b;
		public static final int dimen_7f070009 = 0x7f070009;
		public static final int dimen_7f070001 = 0x7f070001;
		public static final int dimen_7f07000c = 0x7f07000c;
		public static final int dimen_7f070003 = 0x7f070003;
		public static final int dimen_7f070006 = 0x7f070006;
		public static final int dimen_7f070007 = 0x7f070007;
		/**
		 * The lowest value of this holder, 0x7f070000, is declared near the end of the list.
		 */
		public static final int dimen_7f070000 = 0x7f070000;
		/**
		 * The highest value of this holder, 0x7f07000d, ends the gap-free run.
		 */
		public static final int dimen_7f07000d = 0x7f07000d;
		public static final int dimen_7f070008 = 0x7f070008;

		/**
		 * Only creates an empty instance; the constants above are read through the class name.
		 */
		public DimenIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f02, with values from 0x7f020000 to 0x7f020099,
	 * declared in no numeric order. Searching for a value by reading the declarations in order
	 * therefore has to scan the whole list.
	 */
	public static final class DrawableIds
	{

		/**
		 * Each name's suffix equals its value, so 0x7f02000e is the constant this name reads as.
		 * Keeping that match lets a value seen at run time be traced back to its name by text
		 * search alone.
		 */
		public static final int drawable_7f02000e = 0x7f02000e;
		public static final int drawable_7f02005d = 0x7f02005d;
		public static final int drawable_7f02002a = 0x7f02002a;
		public static final int drawable_7f020042 = 0x7f020042;
		public static final int drawable_7f020012 = 0x7f020012;
		public static final int drawable_7f02007e = 0x7f02007e;
		public static final int drawable_7f02006d = 0x7f02006d;
		public static final int drawable_7f02007a = 0x7f02007a;
		public static final int drawable_7f02003c = 0x7f02003c;
		public static final int drawable_7f02007f = 0x7f02007f;
		public static final int drawable_7f02003b = 0x7f02003b;
		public static final int drawable_7f020082 = 0x7f020082;
		public static final int drawable_7f020001 = 0x7f020001;
		public static final int drawable_7f020069 = 0x7f020069;
		public static final int drawable_7f02001c = 0x7f02001c;
		public static final int drawable_7f020071 = 0x7f020071;
		public static final int drawable_7f020008 = 0x7f020008;
		public static final int drawable_7f020065 = 0x7f020065;
		public static final int drawable_7f020036 = 0x7f020036;
		public static final int drawable_7f02001d = 0x7f02001d;
		public static final int drawable_7f020097 = 0x7f020097;
		public static final int drawable_7f020033 = 0x7f020033;
		public static final int drawable_7f020007 = 0x7f020007;
		public static final int drawable_7f020087 = 0x7f020087;
		public static final int drawable_7f020045 = 0x7f020045;
		public static final int drawable_7f020076 = 0x7f020076;
		public static final int drawable_7f020041 = 0x7f020041;
		public static final int drawable_7f020034 = 0x7f020034;
		public static final int drawable_7f020044 = 0x7f020044;
		public static final int drawable_7f020009 = 0x7f020009;
		public static final int drawable_7f020052 = 0x7f020052;
		public static final int drawable_7f02008d = 0x7f02008d;
		public static final int drawable_7f020018 = 0x7f020018;
		public static final int drawable_7f02005a = 0x7f02005a;
		/**
		 * The highest value in this holder, 0x7f020099, marks the top of the range it covers.
		 */
		public static final int drawable_7f020099 = 0x7f020099;
		public static final int drawable_7f020046 = 0x7f020046;
		public static final int drawable_7f020088 = 0x7f020088;
		public static final int drawable_7f020075 = 0x7f020075;
		public static final int drawable_7f020063 = 0x7f020063;
		public static final int drawable_7f020013 = 0x7f020013;
		public static final int drawable_7f020072 = 0x7f020072;
		public static final int drawable_7f020064 = 0x7f020064;
		public static final int drawable_7f020024 = 0x7f020024;
		public static final int drawable_7f020047 = 0x7f020047;
		public static final int drawable_7f020032 = 0x7f020032;
		public static final int drawable_7f02003d = 0x7f02003d;
		public static final int drawable_7f020003 = 0x7f020003;
		public static final int drawable_7f020059 = 0x7f020059;
		public static final int drawable_7f020039 = 0x7f020039;
		public static final int drawable_7f020090 = 0x7f020090;
		public static final int drawable_7f020043 = 0x7f020043;
		public static final int drawable_7f020015 = 0x7f020015;
		public static final int drawable_7f020081 = 0x7f020081;
		public static final int drawable_7f020051 = 0x7f020051;
		public static final int drawable_7f02005e = 0x7f02005e;
		public static final int drawable_7f020068 = 0x7f020068;
		public static final int drawable_7f02008b = 0x7f02008b;
		public static final int drawable_7f020023 = 0x7f020023;
		public static final int drawable_7f02000c = 0x7f02000c;
		public static final int drawable_7f02008a = 0x7f02008a;
		public static final int drawable_7f020014 = 0x7f020014;
		public static final int drawable_7f020049 = 0x7f020049;
		public static final int drawable_7f02008e = 0x7f02008e;
		public static final int drawable_7f02004f = 0x7f02004f;
		public static final int drawable_7f020011 = 0x7f020011;
		public static final int drawable_7f020092 = 0x7f020092;
		public static final int drawable_7f02004c = 0x7f02004c;
		public static final int drawable_7f02000a = 0x7f02000a;
		public static final int drawable_7f020037 = 0x7f020037;
		public static final int drawable_7f020053 = 0x7f020053;
		public static final int drawable_7f020058 = 0x7f020058;
		public static final int drawable_7f02006e = 0x7f02006e;
		public static final int drawable_7f020027 = 0x7f020027;
		public static final int drawable_7f020004 = 0x7f020004;
		public static final int drawable_7f02001f = 0x7f02001f;
		public static final int drawable_7f020067 = 0x7f020067;
		public static final int drawable_7f020095 = 0x7f020095;
		public static final int drawable_7f020089 = 0x7f020089;
		public static final int drawable_7f020022 = 0x7f020022;
		public static final int drawable_7f02007d = 0x7f02007d;
		public static final int drawable_7f020066 = 0x7f020066;
		public static final int drawable_7f020055 = 0x7f020055;
		public static final int drawable_7f020016 = 0x7f020016;
		public static final int drawable_7f020038 = 0x7f020038;
		public static final int drawable_7f020083 = 0x7f020083;
		public static final int drawable_7f020028 = 0x7f020028;
		public static final int drawable_7f02006a = 0x7f02006a;
		public static final int drawable_7f020062 = 0x7f020062;
		public static final int drawable_7f020029 = 0x7f020029;
		public static final int drawable_7f020010 = 0x7f020010;
		public static final int drawable_7f02004a = 0x7f02004a;
		public static final int drawable_7f020070 = 0x7f020070;
		public static final int drawable_7f02002c = 0x7f02002c;
		public static final int drawable_7f020020 = 0x7f020020;
		public static final int drawable_7f02004d = 0x7f02004d;
		public static final int drawable_7f02000d = 0x7f02000d;
		public static final int drawable_7f020098 = 0x7f020098;
		public static final int drawable_7f020006 = 0x7f020006;
		public static final int drawable_7f020077 = 0x7f020077;
		public static final int drawable_7f02008f = 0x7f02008f;
		public static final int drawable_7f02005f = 0x7f02005f;
		public static final int drawable_7f02006b = 0x7f02006b;
		public static final int drawable_7f02008c = 0x7f02008c;
		public static final int drawable_7f020021 = 0x7f020021;
		public static final int drawable_7f020073 = 0x7f020073;
		public static final int drawable_7f02000b = 0x7f02000b;
		public static final int drawable_7f02001e = 0x7f02001e;
		public static final int drawable_7f020056 = 0x7f020056;
		public static final int drawable_7f02000f = 0x7f02000f;
		public static final int drawable_7f02007b = 0x7f02007b;
		public static final int drawable_7f020048 = 0x7f020048;
		public static final int drawable_7f02003f = 0x7f02003f;
		public static final int drawable_7f020026 = 0x7f020026;
		public static final int drawable_7f020017 = 0x7f020017;
		public static final int drawable_7f02005c = 0x7f02005c;
		public static final int drawable_7f02001b = 0x7f02001b;
		public static final int drawable_7f020078 = 0x7f020078;
		public static final int drawable_7f02004b = 0x7f02004b;
		public static final int drawable_7f020002 = 0x7f020002;
		public static final int drawable_7f020054 = 0x7f020054;
		public static final int drawable_7f020096 = 0x7f020096;
		public static final int drawable_7f020035 = 0x7f020035;
		public static final int drawable_7f020057 = 0x7f020057;
		public static final int drawable_7f020061 = 0x7f020061;
		public static final int drawable_7f020084 = 0x7f020084;
		public static final int drawable_7f02007c = 0x7f02007c;
		public static final int drawable_7f020019 = 0x7f020019;
		public static final int drawable_7f02002b = 0x7f02002b;
		public static final int drawable_7f020094 = 0x7f020094;
		public static final int drawable_7f020085 = 0x7f020085;
		public static final int drawable_7f02002f = 0x7f02002f;
		public static final int drawable_7f020005 = 0x7f020005;
		public static final int drawable_7f020030 = 0x7f020030;
		public static final int drawable_7f02003e = 0x7f02003e;
		public static final int drawable_7f02003a = 0x7f02003a;
		public static final int drawable_7f020091 = 0x7f020091;
		public static final int drawable_7f020040 = 0x7f020040;
		public static final int drawable_7f02004e = 0x7f02004e;
		public static final int drawable_7f020086 = 0x7f020086;
		public static final int drawable_7f020031 = 0x7f020031;
		public static final int drawable_7f02001a = 0x7f02001a;
		public static final int drawable_7f020025 = 0x7f020025;
		public static final int drawable_7f020074 = 0x7f020074;
		public static final int drawable_7f020060 = 0x7f020060;
		public static final int drawable_7f020079 = 0x7f020079;
		public static final int drawable_7f020093 = 0x7f020093;
		/**
		 * The lowest value in this holder, 0x7f020000, appears near the end of the list.
		 */
		public static final int drawable_7f020000 = 0x7f020000;
		public static final int drawable_7f02005b = 0x7f02005b;
		public static final int drawable_7f02006f = 0x7f02006f;
		public static final int drawable_7f02006c = 0x7f02006c;
		public static final int drawable_7f020080 = 0x7f020080;
		public static final int drawable_7f020050 = 0x7f020050;
		public static final int drawable_7f02002d = 0x7f02002d;
		public static final int drawable_7f02002e = 0x7f02002e;

		/**
		 * Creates an instance with no state; DrawableIds is used only as a static namespace.
		 */
		public DrawableIds()
		{
		}
	}

	/**
	 * Declares no constants, so unlike the other holders it supplies no prefix and no values. Only
	 * the constructor below is declared in it.
	 */
	public static final class EmptyIds
	{

		/**
		 * Creates an instance with no fields at all, since the class declares none.
		 */
		public EmptyIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f0a, and the lower halves cover 0x0000 to 0x001b with
	 * no gaps, declared out of numeric order.
	 */
	public static final class IntegerIds
	{

		/**
		 * Upper half 0x7f0a places every value here above those of the 0x7f02 to 0x7f09 holders
		 * and below those of the 0x7f0b and 0x7f0c holders. Sorting mixed values therefore groups
		 * them holder by holder.
		 */
		public static final int integer_7f0a000e = 0x7f0a000e;
		/**
		 * The lowest value of this holder, 0x7f0a0000, is declared second.
		 */
		public static final int integer_7f0a0000 = 0x7f0a0000;
		public static final int integer_7f0a000f = 0x7f0a000f;
		public static final int integer_7f0a000b = 0x7f0a000b;
		public static final int integer_7f0a0002 = 0x7f0a0002;
		public static final int integer_7f0a0015 = 0x7f0a0015;
		public static final int integer_7f0a0003 = 0x7f0a0003;
		public static final int integer_7f0a0016 = 0x7f0a0016;
		public static final int integer_7f0a0009 = 0x7f0a0009;
		public static final int integer_7f0a0005 = 0x7f0a0005;
		public static final int integer_7f0a0012 = 0x7f0a0012;
		public static final int integer_7f0a0013 = 0x7f0a0013;
		public static final int integer_7f0a0008 = 0x7f0a0008;
		public static final int integer_7f0a0014 = 0x7f0a0014;
		public static final int integer_7f0a000a = 0x7f0a000a;
		public static final int integer_7f0a000c = 0x7f0a000c;
		public static final int integer_7f0a0004 = 0x7f0a0004;
		public static final int integer_7f0a0010 = 0x7f0a0010;
		/**
		 * The highest value of this holder, 0x7f0a001b, ends the gap-free run.
		 */
		public static final int integer_7f0a001b = 0x7f0a001b;
		public static final int integer_7f0a000d = 0x7f0a000d;
		public static final int integer_7f0a0019 = 0x7f0a0019;
		public static final int integer_7f0a0017 = 0x7f0a0017;
		public static final int integer_7f0a0006 = 0x7f0a0006;
		public static final int integer_7f0a001a = 0x7f0a001a;
		public static final int integer_7f0a0018 = 0x7f0a0018;
		public static final int integer_7f0a0001 = 0x7f0a0001;
		public static final int integer_7f0a0007 = 0x7f0a0007;
		public static final int integer_7f0a0011 = 0x7f0a0011;

		/**
		 * Creates an instance with no state; the constants are reached statically.
		 */
		public IntegerIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f03, with values from 0x7f030000 to 0x7f030034,
	 * declared in no numeric order.
	 */
	public static final class LayoutIds
	{

		/**
		 * This is both the first declaration and the lowest value of this holder, 0x7f030000.
		 */
		public static final int layout_7f030000 = 0x7f030000;
		public static final int layout_7f03000a = 0x7f03000a;
		public static final int layout_7f030016 = 0x7f030016;
		/**
		 * The highest value of this holder, 0x7f030034, is declared fourth.
		 */
		public static final int layout_7f030034 = 0x7f030034;
		public static final int layout_7f03002e = 0x7f03002e;
		public static final int layout_7f03000d = 0x7f03000d;
		public static final int layout_7f030032 = 0x7f030032;
		public static final int layout_7f030014 = 0x7f030014;
		public static final int layout_7f030015 = 0x7f030015;
		public static final int layout_7f03002c = 0x7f03002c;
		public static final int layout_7f030012 = 0x7f030012;
		public static final int layout_7f030031 = 0x7f030031;
		public static final int layout_7f03000f = 0x7f03000f;
		public static final int layout_7f030007 = 0x7f030007;
		public static final int layout_7f03002b = 0x7f03002b;
		public static final int layout_7f030017 = 0x7f030017;
		public static final int layout_7f030011 = 0x7f030011;
		public static final int layout_7f030022 = 0x7f030022;
		public static final int layout_7f030030 = 0x7f030030;
		public static final int layout_7f030019 = 0x7f030019;
		public static final int layout_7f030024 = 0x7f030024;
		public static final int layout_7f03001e = 0x7f03001e;
		public static final int layout_7f030023 = 0x7f030023;
		public static final int layout_7f03000c = 0x7f03000c;
		public static final int layout_7f030033 = 0x7f030033;
		public static final int layout_7f03002a = 0x7f03002a;
		public static final int layout_7f03000b = 0x7f03000b;
		public static final int layout_7f030021 = 0x7f030021;
		public static final int layout_7f03001d = 0x7f03001d;
		public static final int layout_7f03001f = 0x7f03001f;
		public static final int layout_7f030006 = 0x7f030006;
		public static final int layout_7f03001a = 0x7f03001a;
		public static final int layout_7f03002d = 0x7f03002d;
		public static final int layout_7f03000e = 0x7f03000e;
		public static final int layout_7f030002 = 0x7f030002;
		public static final int layout_7f030008 = 0x7f030008;
		public static final int layout_7f030009 = 0x7f030009;
		public static final int layout_7f030029 = 0x7f030029;
		public static final int layout_7f030027 = 0x7f030027;
		public static final int layout_7f030018 = 0x7f030018;
		public static final int layout_7f03001b = 0x7f03001b;
		public static final int layout_7f030026 = 0x7f030026;
		public static final int layout_7f030013 = 0x7f030013;
		public static final int layout_7f03001c = 0x7f03001c;
		public static final int layout_7f03002f = 0x7f03002f;
		public static final int layout_7f030005 = 0x7f030005;
		public static final int layout_7f030020 = 0x7f030020;
		public static final int layout_7f030003 = 0x7f030003;
		public static final int layout_7f030028 = 0x7f030028;
		public static final int layout_7f030001 = 0x7f030001;
		public static final int layout_7f030010 = 0x7f030010;
		public static final int layout_7f030004 = 0x7f030004;
		public static final int layout_7f030025 = 0x7f030025;

		/**
		 * Creates an instance with no state; LayoutIds serves only as a static namespace.
		 */
		public LayoutIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f09, and the lower halves cover 0x0000 to 0x0007 with
	 * no gaps, declared out of numeric order.
	 */
	public static final class MiscIds
	{

		/**
		 * Extracting the entry part of a value takes its low 16 bits. For example, 0x7f090001 &
		 * 0xffff is 1, and 0x7f090001 >>> 16 is 0x7f09, which identifies this holder.
		 */
		public static final int misc_7f090001 = 0x7f090001;
		public static final int misc_7f090002 = 0x7f090002;
		/**
		 * The lowest value of this holder, 0x7f090000, is declared third.
		 */
		public static final int misc_7f090000 = 0x7f090000;
		public static final int misc_7f090004 = 0x7f090004;
		/**
		 * The highest value of this holder, 0x7f090007, is declared fifth.
		 */
		public static final int misc_7f090007 = 0x7f090007;
		public static final int misc_7f090003 = 0x7f090003;
		public static final int misc_7f090005 = 0x7f090005;
		public static final int misc_7f090006 = 0x7f090006;

		/**
		 * Creates an instance with no state.
		 */
		public MiscIds()
		{
		}
	}

	/**
	 * Holds only two values with upper half 0x7f0b, whose lower halves are 0x0000 and 0x0001.
	 */
	public static final class RawIds
	{

		/**
		 * Declared before 0x7f0b0000, so the two entries here appear in descending order.
		 */
		public static final int raw_7f0b0001 = 0x7f0b0001;
		public static final int raw_7f0b0000 = 0x7f0b0000;

		/**
		 * Creates an instance with no state; RawIds is read only through its static fields.
		 */
		public RawIds()
		{
		}
	}

	/**
	 * Holds only two values with upper half 0x7f05, whose lower halves are 0x0000 and 0x0001.
	 */
	public static final class StringIds
	{

		/**
		 * Declared in ascending order, unlike RawIds, so the lowest value 0x7f050000 comes first.
		 */
		public static final int string_7f050000 = 0x7f050000;
		public static final int string_7f050001 = 0x7f050001;

		/**
		 * Creates an instance with no state.
		 */
		public StringIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f0c, the largest prefix of any holder, with values
	 * from 0x7f0c0000 to 0x7f0c00e3, declared in no numeric order.
	 */
	public static final class StyleIds
	{

		/**
		 * Because these are static final ints, reading one costs no class initialisation at the
		 * use site: javac inlines the literal, so StyleIds need not even be loaded for the read.
		 */
		public static final int style_7f0c0013 = 0x7f0c0013;
		public static final int style_7f0c00de = 0x7f0c00de;
		public static final int style_7f0c0069 = 0x7f0c0069;
		public static final int style_7f0c00c6 = 0x7f0c00c6;
		public static final int style_7f0c007d = 0x7f0c007d;
		public static final int style_7f0c00b5 = 0x7f0c00b5;
		public static final int style_7f0c0089 = 0x7f0c0089;
		public static final int style_7f0c00b7 = 0x7f0c00b7;
		public static final int style_7f0c00d6 = 0x7f0c00d6;
		public static final int style_7f0c0009 = 0x7f0c0009;
		public static final int style_7f0c00d1 = 0x7f0c00d1;
		public static final int style_7f0c0087 = 0x7f0c0087;
		public static final int style_7f0c0021 = 0x7f0c0021;
		public static final int style_7f0c007b = 0x7f0c007b;
		public static final int style_7f0c00ae = 0x7f0c00ae;
		public static final int style_7f0c0012 = 0x7f0c0012;
		public static final int style_7f0c00d8 = 0x7f0c00d8;
		public static final int style_7f0c002f = 0x7f0c002f;
		public static final int style_7f0c0084 = 0x7f0c0084;
		public static final int style_7f0c0062 = 0x7f0c0062;
		public static final int style_7f0c00a3 = 0x7f0c00a3;
		public static final int style_7f0c00c7 = 0x7f0c00c7;
		public static final int style_7f0c000c = 0x7f0c000c;
		public static final int style_7f0c00bc = 0x7f0c00bc;
		public static final int style_7f0c0056 = 0x7f0c0056;
		public static final int style_7f0c00d5 = 0x7f0c00d5;
		public static final int style_7f0c0072 = 0x7f0c0072;
		public static final int style_7f0c0045 = 0x7f0c0045;
		public static final int style_7f0c0030 = 0x7f0c0030;
		public static final int style_7f0c00aa = 0x7f0c00aa;
		public static final int style_7f0c0018 = 0x7f0c0018;
		public static final int style_7f0c00d2 = 0x7f0c00d2;
		public static final int style_7f0c00ce = 0x7f0c00ce;
		public static final int style_7f0c0094 = 0x7f0c0094;
		public static final int style_7f0c00e1 = 0x7f0c00e1;
		public static final int style_7f0c00b6 = 0x7f0c00b6;
		public static final int style_7f0c00d3 = 0x7f0c00d3;
		public static final int style_7f0c00c3 = 0x7f0c00c3;
		public static final int style_7f0c00d7 = 0x7f0c00d7;
		public static final int style_7f0c0088 = 0x7f0c0088;
		public static final int style_7f0c0007 = 0x7f0c0007;
		public static final int style_7f0c005d = 0x7f0c005d;
		public static final int style_7f0c0033 = 0x7f0c0033;
		public static final int style_7f0c00af = 0x7f0c00af;
		public static final int style_7f0c0025 = 0x7f0c0025;
		public static final int style_7f0c0036 = 0x7f0c0036;
		public static final int style_7f0c0028 = 0x7f0c0028;
		public static final int style_7f0c00cc = 0x7f0c00cc;
		public static final int style_7f0c0016 = 0x7f0c0016;
		public static final int style_7f0c00b2 = 0x7f0c00b2;
		public static final int style_7f0c00e2 = 0x7f0c00e2;
		public static final int style_7f0c004d = 0x7f0c004d;
		public static final int style_7f0c0098 = 0x7f0c0098;
		public static final int style_7f0c0029 = 0x7f0c0029;
		public static final int style_7f0c0003 = 0x7f0c0003;
		public static final int style_7f0c008b = 0x7f0c008b;
		public static final int style_7f0c0037 = 0x7f0c0037;
		public static final int style_7f0c00bf = 0x7f0c00bf;
		public static final int style_7f0c008d = 0x7f0c008d;
		public static final int style_7f0c000f = 0x7f0c000f;
		public static final int style_7f0c0091 = 0x7f0c0091;
		public static final int style_7f0c005a = 0x7f0c005a;
		public static final int style_7f0c00c9 = 0x7f0c00c9;
		public static final int style_7f0c00cf = 0x7f0c00cf;
		public static final int style_7f0c00a8 = 0x7f0c00a8;
		public static final int style_7f0c00dc = 0x7f0c00dc;
		public static final int style_7f0c001f = 0x7f0c001f;
		public static final int style_7f0c00b0 = 0x7f0c00b0;
		public static final int style_7f0c0058 = 0x7f0c0058;
		public static final int style_7f0c0015 = 0x7f0c0015;
		public static final int style_7f0c00dd = 0x7f0c00dd;
		public static final int style_7f0c003d = 0x7f0c003d;
		public static final int style_7f0c00c5 = 0x7f0c00c5;
		public static final int style_7f0c00a1 = 0x7f0c00a1;
		public static final int style_7f0c009f = 0x7f0c009f;
		public static final int style_7f0c0093 = 0x7f0c0093;
		public static final int style_7f0c009b = 0x7f0c009b;
		public static final int style_7f0c0034 = 0x7f0c0034;
		public static final int style_7f0c0055 = 0x7f0c0055;
		public static final int style_7f0c006c = 0x7f0c006c;
		/**
		 * The lowest value of this holder, 0x7f0c0000, appears well into the list.
		 */
		public static final int style_7f0c0000 = 0x7f0c0000;
		public static final int style_7f0c002e = 0x7f0c002e;
		public static final int style_7f0c0038 = 0x7f0c0038;
		public static final int style_7f0c0090 = 0x7f0c0090;
		public static final int style_7f0c003c = 0x7f0c003c;
		public static final int style_7f0c0023 = 0x7f0c0023;
		public static final int style_7f0c0086 = 0x7f0c0086;
		public static final int style_7f0c004c = 0x7f0c004c;
		public static final int style_7f0c0001 = 0x7f0c0001;
		public static final int style_7f0c00cb = 0x7f0c00cb;
		public static final int style_7f0c00c1 = 0x7f0c00c1;
		public static final int style_7f0c0039 = 0x7f0c0039;
		public static final int style_7f0c0004 = 0x7f0c0004;
		public static final int style_7f0c0041 = 0x7f0c0041;
		public static final int style_7f0c00ad = 0x7f0c00ad;
		public static final int style_7f0c007c = 0x7f0c007c;
		public static final int style_7f0c007f = 0x7f0c007f;
		public static final int style_7f0c0092 = 0x7f0c0092;
		public static final int style_7f0c006d = 0x7f0c006d;
		public static final int style_7f0c0052 = 0x7f0c0052;
		public static final int style_7f0c0070 = 0x7f0c0070;
		public static final int style_7f0c00c2 = 0x7f0c00c2;
		public static final int style_7f0c0027 = 0x7f0c0027;
		public static final int style_7f0c0020 = 0x7f0c0020;
		public static final int style_7f0c0002 = 0x7f0c0002;
		public static final int style_7f0c0057 = 0x7f0c0057;
		public static final int style_7f0c00a9 = 0x7f0c00a9;
		public static final int style_7f0c0085 = 0x7f0c0085;
		public static final int style_7f0c0040 = 0x7f0c0040;
		public static final int style_7f0c008e = 0x7f0c008e;
		public static final int style_7f0c00d4 = 0x7f0c00d4;
		public static final int style_7f0c00b4 = 0x7f0c00b4;
		public static final int style_7f0c001e = 0x7f0c001e;
		public static final int style_7f0c001d = 0x7f0c001d;
		public static final int style_7f0c002b = 0x7f0c002b;
		public static final int style_7f0c00ba = 0x7f0c00ba;
		public static final int style_7f0c0043 = 0x7f0c0043;
		public static final int style_7f0c0032 = 0x7f0c0032;
		public static final int style_7f0c003f = 0x7f0c003f;
		public static final int style_7f0c0050 = 0x7f0c0050;
		public static final int style_7f0c0042 = 0x7f0c0042;
		public static final int style_7f0c0054 = 0x7f0c0054;
		public static final int style_7f0c000e = 0x7f0c000e;
		public static final int style_7f0c004a = 0x7f0c004a;
		public static final int style_7f0c0060 = 0x7f0c0060;
		public static final int style_7f0c00a4 = 0x7f0c00a4;
		public static final int style_7f0c0063 = 0x7f0c0063;
		public static final int style_7f0c0049 = 0x7f0c0049;
		public static final int style_7f0c002a = 0x7f0c002a;
		public static final int style_7f0c00db = 0x7f0c00db;
		public static final int style_7f0c0099 = 0x7f0c0099;
		public static final int style_7f0c0011 = 0x7f0c0011;
		public static final int style_7f0c0044 = 0x7f0c0044;
		public static final int style_7f0c00bb = 0x7f0c00bb;
		public static final int style_7f0c0065 = 0x7f0c0065;
		public static final int style_7f0c007a = 0x7f0c007a;
		public static final int style_7f0c0095 = 0x7f0c0095;
		public static final int style_7f0c001c = 0x7f0c001c;
		public static final int style_7f0c0035 = 0x7f0c0035;
		public static final int style_7f0c0048 = 0x7f0c0048;
		public static final int style_7f0c0081 = 0x7f0c0081;
		public static final int style_7f0c0082 = 0x7f0c0082;
		public static final int style_7f0c006a = 0x7f0c006a;
		public static final int style_7f0c0073 = 0x7f0c0073;
		public static final int style_7f0c0059 = 0x7f0c0059;
		public static final int style_7f0c00a0 = 0x7f0c00a0;
		public static final int style_7f0c0067 = 0x7f0c0067;
		public static final int style_7f0c0017 = 0x7f0c0017;
		public static final int style_7f0c00b8 = 0x7f0c00b8;
		public static final int style_7f0c0064 = 0x7f0c0064;
		public static final int style_7f0c005b = 0x7f0c005b;
		public static final int style_7f0c006e = 0x7f0c006e;
		public static final int style_7f0c0022 = 0x7f0c0022;
		public static final int style_7f0c0097 = 0x7f0c0097;
		public static final int style_7f0c00ca = 0x7f0c00ca;
		public static final int style_7f0c0014 = 0x7f0c0014;
		public static final int style_7f0c005c = 0x7f0c005c;
		/**
		 * The highest value of this holder, 0x7f0c00e3, is still far below Integer.MAX_VALUE, so
		 * arithmetic on the low half cannot overflow into a sign change.
		 */
		public static final int style_7f0c00e3 = 0x7f0c00e3;
		public static final int style_7f0c00da = 0x7f0c00da;
		public static final int style_7f0c003b = 0x7f0c003b;
		public static final int style_7f0c0068 = 0x7f0c0068;
		public static final int style_7f0c00a2 = 0x7f0c00a2;
		public static final int style_7f0c00b9 = 0x7f0c00b9;
		public static final int style_7f0c009e = 0x7f0c009e;
		public static final int style_7f0c0019 = 0x7f0c0019;
		public static final int style_7f0c001b = 0x7f0c001b;
		public static final int style_7f0c0006 = 0x7f0c0006;
		public static final int style_7f0c00a5 = 0x7f0c00a5;
		public static final int style_7f0c00bd = 0x7f0c00bd;
		public static final int style_7f0c0071 = 0x7f0c0071;
		public static final int style_7f0c0080 = 0x7f0c0080;
		public static final int style_7f0c005f = 0x7f0c005f;
		public static final int style_7f0c002c = 0x7f0c002c;
		public static final int style_7f0c004e = 0x7f0c004e;
		public static final int style_7f0c0066 = 0x7f0c0066;
		public static final int style_7f0c000b = 0x7f0c000b;
		public static final int style_7f0c0075 = 0x7f0c0075;
		public static final int style_7f0c002d = 0x7f0c002d;
		public static final int style_7f0c00be = 0x7f0c00be;
		public static final int style_7f0c00df = 0x7f0c00df;
		public static final int style_7f0c003e = 0x7f0c003e;
		public static final int style_7f0c0031 = 0x7f0c0031;
		public static final int style_7f0c009c = 0x7f0c009c;
		public static final int style_7f0c005e = 0x7f0c005e;
		public static final int style_7f0c008f = 0x7f0c008f;
		public static final int style_7f0c00c0 = 0x7f0c00c0;
		public static final int style_7f0c0061 = 0x7f0c0061;
		public static final int style_7f0c00d9 = 0x7f0c00d9;
		public static final int style_7f0c009d = 0x7f0c009d;
		public static final int style_7f0c0026 = 0x7f0c0026;
		public static final int style_7f0c000d = 0x7f0c000d;
		public static final int style_7f0c00c4 = 0x7f0c00c4;
		public static final int style_7f0c00b1 = 0x7f0c00b1;
		public static final int style_7f0c00ab = 0x7f0c00ab;
		public static final int style_7f0c003a = 0x7f0c003a;
		public static final int style_7f0c009a = 0x7f0c009a;
		public static final int style_7f0c006f = 0x7f0c006f;
		public static final int style_7f0c00b3 = 0x7f0c00b3;
		public static final int style_7f0c0010 = 0x7f0c0010;
		public static final int style_7f0c0047 = 0x7f0c0047;
		public static final int style_7f0c004f = 0x7f0c004f;
		public static final int style_7f0c0083 = 0x7f0c0083;
		public static final int style_7f0c0051 = 0x7f0c0051;
		public static final int style_7f0c0077 = 0x7f0c0077;
		public static final int style_7f0c008a = 0x7f0c008a;
		public static final int style_7f0c00ac = 0x7f0c00ac;
		public static final int style_7f0c000a = 0x7f0c000a;
		public static final int style_7f0c0053 = 0x7f0c0053;
		public static final int style_7f0c00cd = 0x7f0c00cd;
		public static final int style_7f0c0074 = 0x7f0c0074;
		public static final int style_7f0c008c = 0x7f0c008c;
		public static final int style_7f0c0096 = 0x7f0c0096;
		public static final int style_7f0c0005 = 0x7f0c0005;
		public static final int style_7f0c0076 = 0x7f0c0076;
		public static final int style_7f0c0078 = 0x7f0c0078;
		public static final int style_7f0c006b = 0x7f0c006b;
		public static final int style_7f0c004b = 0x7f0c004b;
		public static final int style_7f0c00e0 = 0x7f0c00e0;
		public static final int style_7f0c0024 = 0x7f0c0024;
		public static final int style_7f0c00a6 = 0x7f0c00a6;
		public static final int style_7f0c0008 = 0x7f0c0008;
		public static final int style_7f0c00c8 = 0x7f0c00c8;
		public static final int style_7f0c0046 = 0x7f0c0046;
		public static final int style_7f0c001a = 0x7f0c001a;
		public static final int style_7f0c00d0 = 0x7f0c00d0;
		public static final int style_7f0c00a7 = 0x7f0c00a7;
		public static final int style_7f0c007e = 0x7f0c007e;
		public static final int style_7f0c0079 = 0x7f0c0079;

		/**
		 * Creates an instance with no state.
		 */
		public StyleIds()
		{
		}
	}

	/**
	 * Every constant here has upper half 0x7f08, with values from 0x7f080000 to 0x7f0801c1,
	 * declared in no numeric order. Values here run past 0x00ff in the low half, so code that
	 * keeps only the low byte of an entry would merge distinct constants, for example 0x7f080001
	 * and 0x7f080101.
	 */
	public static final class ViewIds
	{

		/**
		 * Like every other holder's constants, these are ints and not an enum, so the compiler
		 * cannot stop a value from this holder being passed where another holder's value is
		 * expected. Only the upper 16 bits tell them apart at run time.
		 */
		public static final int view_7f08011d = 0x7f08011d;
		public static final int view_7f080191 = 0x7f080191;
		/**
		 * The highest value of this holder, 0x7f0801c1, is declared third.
		 */
		public static final int view_7f0801c1 = 0x7f0801c1;
		public static final int view_7f0800da = 0x7f0800da;
		public static final int view_7f0800a2 = 0x7f0800a2;
		public static final int view_7f08014b = 0x7f08014b;
		public static final int view_7f08014c = 0x7f08014c;
		public static final int view_7f08003c = 0x7f08003c;
		public static final int view_7f0800d6 = 0x7f0800d6;
		public static final int view_7f080055 = 0x7f080055;
		public static final int view_7f080037 = 0x7f080037;
		public static final int view_7f0800f5 = 0x7f0800f5;
		public static final int view_7f0800ae = 0x7f0800ae;
		public static final int view_7f080117 = 0x7f080117;
		public static final int view_7f080082 = 0x7f080082;
		public static final int view_7f080114 = 0x7f080114;
		public static final int view_7f080131 = 0x7f080131;
		public static final int view_7f08017b = 0x7f08017b;
		public static final int view_7f08001a = 0x7f08001a;
		public static final int view_7f080028 = 0x7f080028;
		public static final int view_7f0801af = 0x7f0801af;
		public static final int view_7f08001c = 0x7f08001c;
		public static final int view_7f0800e9 = 0x7f0800e9;
		public static final int view_7f080132 = 0x7f080132;
		public static final int view_7f080049 = 0x7f080049;
		public static final int view_7f0800f1 = 0x7f0800f1;
		public static final int view_7f08017c = 0x7f08017c;
		public static final int view_7f08006e = 0x7f08006e;
		public static final int view_7f08007c = 0x7f08007c;
		public static final int view_7f08007b = 0x7f08007b;
		public static final int view_7f080147 = 0x7f080147;
		public static final int view_7f080056 = 0x7f080056;
		public static final int view_7f08016e = 0x7f08016e;
		public static final int view_7f080181 = 0x7f080181;
		public static final int view_7f0801b7 = 0x7f0801b7;
		public static final int view_7f08009d = 0x7f08009d;
		public static final int view_7f080095 = 0x7f080095;
		public static final int view_7f0801a9 = 0x7f0801a9;
		public static final int view_7f0800e7 = 0x7f0800e7;
		public static final int view_7f08016d = 0x7f08016d;
		public static final int view_7f080016 = 0x7f080016;
		public static final int view_7f080171 = 0x7f080171;
		public static final int view_7f08000e = 0x7f08000e;
		public static final int view_7f08000f = 0x7f08000f;
		public static final int view_7f080085 = 0x7f080085;
		public static final int view_7f0800c6 = 0x7f0800c6;
		public static final int view_7f080115 = 0x7f080115;
		public static final int view_7f080090 = 0x7f080090;
		public static final int view_7f080118 = 0x7f080118;
		public static final int view_7f080155 = 0x7f080155;
		public static final int view_7f0801a4 = 0x7f0801a4;
		public static final int view_7f080026 = 0x7f080026;
		public static final int view_7f0800bf = 0x7f0800bf;
		public static final int view_7f0801b8 = 0x7f0801b8;
		public static final int view_7f080065 = 0x7f080065;
		public static final int view_7f080075 = 0x7f080075;
		public static final int view_7f08012d = 0x7f08012d;
		public static final int view_7f0801ae = 0x7f0801ae;
		public static final int view_7f080161 = 0x7f080161;
		public static final int view_7f080157 = 0x7f080157;
		public static final int view_7f080168 = 0x7f080168;
		public static final int view_7f080126 = 0x7f080126;
		public static final int view_7f080066 = 0x7f080066;
		public static final int view_7f080009 = 0x7f080009;
		public static final int view_7f08013f = 0x7f08013f;
		public static final int view_7f08013d = 0x7f08013d;
		public static final int view_7f080047 = 0x7f080047;
		public static final int view_7f08011e = 0x7f08011e;
		public static final int view_7f0800cf = 0x7f0800cf;
		public static final int view_7f080150 = 0x7f080150;
		public static final int view_7f08019f = 0x7f08019f;
		public static final int view_7f080020 = 0x7f080020;
		public static final int view_7f080081 = 0x7f080081;
		public static final int view_7f08018d = 0x7f08018d;
		public static final int view_7f08019b = 0x7f08019b;
		public static final int view_7f080059 = 0x7f080059;
		public static final int view_7f080142 = 0x7f080142;
		public static final int view_7f08014a = 0x7f08014a;
		public static final int view_7f080012 = 0x7f080012;
		public static final int view_7f080127 = 0x7f080127;
		public static final int view_7f08006f = 0x7f08006f;
		public static final int view_7f0800a4 = 0x7f0800a4;
		public static final int view_7f080153 = 0x7f080153;
		public static final int view_7f080107 = 0x7f080107;
		public static final int view_7f0800d7 = 0x7f0800d7;
		public static final int view_7f0800dc = 0x7f0800dc;
		public static final int view_7f080119 = 0x7f080119;
		public static final int view_7f080185 = 0x7f080185;
		public static final int view_7f080048 = 0x7f080048;
		public static final int view_7f0800ad = 0x7f0800ad;
		public static final int view_7f080078 = 0x7f080078;
		public static final int view_7f080169 = 0x7f080169;
		public static final int view_7f080199 = 0x7f080199;
		public static final int view_7f0800f8 = 0x7f0800f8;
		public static final int view_7f08005a = 0x7f08005a;
		public static final int view_7f080128 = 0x7f080128;
		public static final int view_7f080007 = 0x7f080007;
		public static final int view_7f0801a5 = 0x7f0801a5;
		public static final int view_7f080137 = 0x7f080137;
		public static final int view_7f080024 = 0x7f080024;
		public static final int view_7f0801b0 = 0x7f0801b0;
		public static final int view_7f080011 = 0x7f080011;
		public static final int view_7f08015d = 0x7f08015d;
		public static final int view_7f080178 = 0x7f080178;
		public static final int view_7f080136 = 0x7f080136;
		public static final int view_7f08000b = 0x7f08000b;
		public static final int view_7f0801be = 0x7f0801be;
		public static final int view_7f080030 = 0x7f080030;
		public static final int view_7f080057 = 0x7f080057;
		public static final int view_7f080103 = 0x7f080103;
		public static final int view_7f080101 = 0x7f080101;
		public static final int view_7f080134 = 0x7f080134;
		public static final int view_7f0801b6 = 0x7f0801b6;
		public static final int view_7f080179 = 0x7f080179;
		public static final int view_7f08009e = 0x7f08009e;
		public static final int view_7f080104 = 0x7f080104;
		public static final int view_7f0800fc = 0x7f0800fc;
		public static final int view_7f0800bd = 0x7f0800bd;
		public static final int view_7f080042 = 0x7f080042;
		public static final int view_7f080061 = 0x7f080061;
		public static final int view_7f080187 = 0x7f080187;
		public static final int view_7f08008d = 0x7f08008d;
		public static final int view_7f080052 = 0x7f080052;
		public static final int view_7f080170 = 0x7f080170;
		public static final int view_7f0800c7 = 0x7f0800c7;
		public static final int view_7f0800df = 0x7f0800df;
		public static final int view_7f080113 = 0x7f080113;
		public static final int view_7f080182 = 0x7f080182;
		public static final int view_7f080019 = 0x7f080019;
		public static final int view_7f080138 = 0x7f080138;
		public static final int view_7f08002f = 0x7f08002f;
		public static final int view_7f08005f = 0x7f08005f;
		public static final int view_7f0800a0 = 0x7f0800a0;
		public static final int view_7f0801b2 = 0x7f0801b2;
		public static final int view_7f080163 = 0x7f080163;
		public static final int view_7f080045 = 0x7f080045;
		public static final int view_7f0800c4 = 0x7f0800c4;
		public static final int view_7f080102 = 0x7f080102;
		public static final int view_7f0800ed = 0x7f0800ed;
		public static final int view_7f0800b9 = 0x7f0800b9;
		public static final int view_7f08010f = 0x7f08010f;
		public static final int view_7f080094 = 0x7f080094;
		public static final int view_7f08005e = 0x7f08005e;
		public static final int view_7f080039 = 0x7f080039;
		public static final int view_7f08017e = 0x7f08017e;
		public static final int view_7f080013 = 0x7f080013;
		public static final int view_7f080069 = 0x7f080069;
		public static final int view_7f08018f = 0x7f08018f;
		public static final int view_7f0800d9 = 0x7f0800d9;
		public static final int view_7f080140 = 0x7f080140;
		public static final int view_7f08004d = 0x7f08004d;
		public static final int view_7f080070 = 0x7f080070;
		public static final int view_7f0800a9 = 0x7f0800a9;
		public static final int view_7f08003d = 0x7f08003d;
		public static final int view_7f08014f = 0x7f08014f;
		public static final int view_7f08010c = 0x7f08010c;
		public static final int view_7f080152 = 0x7f080152;
		public static final int view_7f08013a = 0x7f08013a;
		public static final int view_7f0800de = 0x7f0800de;
		public static final int view_7f0800fb = 0x7f0800fb;
		public static final int view_7f08009a = 0x7f08009a;
		public static final int view_7f080034 = 0x7f080034;
		public static final int view_7f080159 = 0x7f080159;
		public static final int view_7f08003b = 0x7f08003b;
		public static final int view_7f08018c = 0x7f08018c;
		public static final int view_7f080183 = 0x7f080183;
		public static final int view_7f0800b1 = 0x7f0800b1;
		public static final int view_7f0800dd = 0x7f0800dd;
		public static final int view_7f080033 = 0x7f080033;
		public static final int view_7f0800e0 = 0x7f0800e0;
		public static final int view_7f0800c1 = 0x7f0800c1;
		public static final int view_7f080029 = 0x7f080029;
		public static final int view_7f08010a = 0x7f08010a;
		public static final int view_7f080072 = 0x7f080072;
		public static final int view_7f0800f7 = 0x7f0800f7;
		public static final int view_7f0800f0 = 0x7f0800f0;
		public static final int view_7f0800e4 = 0x7f0800e4;
		public static final int view_7f080100 = 0x7f080100;
		public static final int view_7f080083 = 0x7f080083;
		public static final int view_7f0801ac = 0x7f0801ac;
		public static final int view_7f08018e = 0x7f08018e;
		public static final int view_7f0800cc = 0x7f0800cc;
		public static final int view_7f0800c2 = 0x7f0800c2;
		public static final int view_7f080014 = 0x7f080014;
		public static final int view_7f0801a8 = 0x7f0801a8;
		public static final int view_7f080158 = 0x7f080158;
		public static final int view_7f08015f = 0x7f08015f;
		public static final int view_7f0801bd = 0x7f0801bd;
		public static final int view_7f080099 = 0x7f080099;
		public static final int view_7f0800f4 = 0x7f0800f4;
		public static final int view_7f080032 = 0x7f080032;
		public static final int view_7f08004a = 0x7f08004a;
		public static final int view_7f08008a = 0x7f08008a;
		public static final int view_7f080156 = 0x7f080156;
		public static final int view_7f0800cd = 0x7f0800cd;
		public static final int view_7f0800d1 = 0x7f0800d1;
		public static final int view_7f08006b = 0x7f08006b;
		public static final int view_7f0800bc = 0x7f0800bc;
		public static final int view_7f080006 = 0x7f080006;
		public static final int view_7f08017f = 0x7f08017f;
		public static final int view_7f0800d3 = 0x7f0800d3;
		public static final int view_7f08016f = 0x7f08016f;
		public static final int view_7f08002a = 0x7f08002a;
		public static final int view_7f080145 = 0x7f080145;
		public static final int view_7f0800f2 = 0x7f0800f2;
		public static final int view_7f08002e = 0x7f08002e;
		public static final int view_7f08011b = 0x7f08011b;
		public static final int view_7f0800a6 = 0x7f0800a6;
		public static final int view_7f080074 = 0x7f080074;
		public static final int view_7f0800c3 = 0x7f0800c3;
		public static final int view_7f080041 = 0x7f080041;
		public static final int view_7f0801a2 = 0x7f0801a2;
		public static final int view_7f0801b4 = 0x7f0801b4;
		public static final int view_7f080063 = 0x7f080063;
		public static final int view_7f08016a = 0x7f08016a;
		public static final int view_7f0800ce = 0x7f0800ce;
		public static final int view_7f08012b = 0x7f08012b;
		public static final int view_7f080195 = 0x7f080195;
		public static final int view_7f080130 = 0x7f080130;
		public static final int view_7f08015b = 0x7f08015b;
		public static final int view_7f080017 = 0x7f080017;
		public static final int view_7f080172 = 0x7f080172;
		public static final int view_7f080123 = 0x7f080123;
		public static final int view_7f0800ac = 0x7f0800ac;
		public static final int view_7f08003e = 0x7f08003e;
		public static final int view_7f0801ba = 0x7f0801ba;
		public static final int view_7f08005d = 0x7f08005d;
		public static final int view_7f0801a6 = 0x7f0801a6;
		public static final int view_7f080176 = 0x7f080176;
		public static final int view_7f0800db = 0x7f0800db;
		public static final int view_7f0800bb = 0x7f0800bb;
		public static final int view_7f080139 = 0x7f080139;
		public static final int view_7f0800b3 = 0x7f0800b3;
		public static final int view_7f0800d0 = 0x7f0800d0;
		public static final int view_7f0801a0 = 0x7f0801a0;
		public static final int view_7f08001e = 0x7f08001e;
		public static final int view_7f08000c = 0x7f08000c;
		public static final int view_7f080025 = 0x7f080025;
		public static final int view_7f080160 = 0x7f080160;
		public static final int view_7f08007a = 0x7f08007a;
		public static final int view_7f080112 = 0x7f080112;
		public static final int view_7f08002b = 0x7f08002b;
		public static final int view_7f08011a = 0x7f08011a;
		public static final int view_7f08003a = 0x7f08003a;
		public static final int view_7f08018a = 0x7f08018a;
		public static final int view_7f08014d = 0x7f08014d;
		public static final int view_7f080040 = 0x7f080040;
		public static final int view_7f080087 = 0x7f080087;
		public static final int view_7f080129 = 0x7f080129;
		public static final int view_7f08011f = 0x7f08011f;
		public static final int view_7f080154 = 0x7f080154;
		public static final int view_7f0800ca = 0x7f0800ca;
		public static final int view_7f08007f = 0x7f08007f;
		public static final int view_7f08005c = 0x7f08005c;
		public static final int view_7f0800e6 = 0x7f0800e6;
		public static final int view_7f080148 = 0x7f080148;
		public static final int view_7f080010 = 0x7f080010;
		public static final int view_7f0800af = 0x7f0800af;
		public static final int view_7f080086 = 0x7f080086;
		public static final int view_7f0800d2 = 0x7f0800d2;
		public static final int view_7f080125 = 0x7f080125;
		public static final int view_7f0800a8 = 0x7f0800a8;
		public static final int view_7f08017d = 0x7f08017d;
		public static final int view_7f0801b9 = 0x7f0801b9;
		public static final int view_7f080008 = 0x7f080008;
		public static final int view_7f080043 = 0x7f080043;
		public static final int view_7f0800aa = 0x7f0800aa;
		public static final int view_7f0800d4 = 0x7f0800d4;
		public static final int view_7f08000d = 0x7f08000d;
		public static final int view_7f080023 = 0x7f080023;
		public static final int view_7f080174 = 0x7f080174;
		public static final int view_7f0800eb = 0x7f0800eb;
		public static final int view_7f080073 = 0x7f080073;
		public static final int view_7f0800a5 = 0x7f0800a5;
		public static final int view_7f080092 = 0x7f080092;
		public static final int view_7f0801c0 = 0x7f0801c0;
		public static final int view_7f08009c = 0x7f08009c;
		public static final int view_7f08013b = 0x7f08013b;
		public static final int view_7f0801b1 = 0x7f0801b1;
		public static final int view_7f080167 = 0x7f080167;
		public static final int view_7f080077 = 0x7f080077;
		public static final int view_7f08011c = 0x7f08011c;
		public static final int view_7f0801bf = 0x7f0801bf;
		public static final int view_7f08019c = 0x7f08019c;
		public static final int view_7f080003 = 0x7f080003;
		public static final int view_7f08004c = 0x7f08004c;
		public static final int view_7f08002d = 0x7f08002d;
		public static final int view_7f080080 = 0x7f080080;
		public static final int view_7f080116 = 0x7f080116;
		public static final int view_7f080196 = 0x7f080196;
		public static final int view_7f080096 = 0x7f080096;
		public static final int view_7f08008f = 0x7f08008f;
		public static final int view_7f08004e = 0x7f08004e;
		public static final int view_7f080180 = 0x7f080180;
		public static final int view_7f080050 = 0x7f080050;
		public static final int view_7f0800d5 = 0x7f0800d5;
		public static final int view_7f080089 = 0x7f080089;
		public static final int view_7f0801bb = 0x7f0801bb;
		public static final int view_7f080194 = 0x7f080194;
		public static final int view_7f080189 = 0x7f080189;
		public static final int view_7f080068 = 0x7f080068;
		public static final int view_7f080197 = 0x7f080197;
		public static final int view_7f080044 = 0x7f080044;
		public static final int view_7f080031 = 0x7f080031;
		public static final int view_7f08008b = 0x7f08008b;
		public static final int view_7f0800e8 = 0x7f0800e8;
		public static final int view_7f080190 = 0x7f080190;
		public static final int view_7f0801b5 = 0x7f0801b5;
		public static final int view_7f08016b = 0x7f08016b;
		public static final int view_7f080188 = 0x7f080188;
		public static final int view_7f08015a = 0x7f08015a;
		public static final int view_7f0800c5 = 0x7f0800c5;
		public static final int view_7f080111 = 0x7f080111;
		public static final int view_7f0800f9 = 0x7f0800f9;
		public static final int view_7f08007e = 0x7f08007e;
		public static final int view_7f08019d = 0x7f08019d;
		public static final int view_7f080097 = 0x7f080097;
		public static final int view_7f0800ef = 0x7f0800ef;
		public static final int view_7f08013e = 0x7f08013e;
		public static final int view_7f080064 = 0x7f080064;
		public static final int view_7f08001f = 0x7f08001f;
		public static final int view_7f0800be = 0x7f0800be;
		public static final int view_7f08013c = 0x7f08013c;
		public static final int view_7f080005 = 0x7f080005;
		public static final int view_7f080144 = 0x7f080144;
		public static final int view_7f080093 = 0x7f080093;
		public static final int view_7f080053 = 0x7f080053;
		public static final int view_7f0800ab = 0x7f0800ab;
		public static final int view_7f0800b8 = 0x7f0800b8;
		public static final int view_7f08017a = 0x7f08017a;
		public static final int view_7f08010e = 0x7f08010e;
		public static final int view_7f080071 = 0x7f080071;
		public static final int view_7f0800b4 = 0x7f0800b4;
		public static final int view_7f08001b = 0x7f08001b;
		public static final int view_7f08007d = 0x7f08007d;
		public static final int view_7f0801ab = 0x7f0801ab;
		public static final int view_7f0800e5 = 0x7f0800e5;
		public static final int view_7f08009f = 0x7f08009f;
		public static final int view_7f080027 = 0x7f080027;
		public static final int view_7f08015e = 0x7f08015e;
		public static final int view_7f0800b5 = 0x7f0800b5;
		public static final int view_7f080105 = 0x7f080105;
		public static final int view_7f0801b3 = 0x7f0801b3;
		public static final int view_7f0800ee = 0x7f0800ee;
		public static final int view_7f0800fe = 0x7f0800fe;
		public static final int view_7f080021 = 0x7f080021;
		public static final int view_7f08005b = 0x7f08005b;
		public static final int view_7f0800b2 = 0x7f0800b2;
		public static final int view_7f0800fa = 0x7f0800fa;
		public static final int view_7f080110 = 0x7f080110;
		public static final int view_7f080184 = 0x7f080184;
		public static final int view_7f0800cb = 0x7f0800cb;
		public static final int view_7f0800c9 = 0x7f0800c9;
		public static final int view_7f080067 = 0x7f080067;
		public static final int view_7f080088 = 0x7f080088;
		public static final int view_7f08012c = 0x7f08012c;
		public static final int view_7f08006c = 0x7f08006c;
		public static final int view_7f080098 = 0x7f080098;
		public static final int view_7f080060 = 0x7f080060;
		public static final int view_7f0800e3 = 0x7f0800e3;
		public static final int view_7f080164 = 0x7f080164;
		public static final int view_7f08019e = 0x7f08019e;
		public static final int view_7f080177 = 0x7f080177;
		public static final int view_7f080192 = 0x7f080192;
		public static final int view_7f0800e2 = 0x7f0800e2;
		public static final int view_7f080022 = 0x7f080022;
		public static final int view_7f080109 = 0x7f080109;
		public static final int view_7f080058 = 0x7f080058;
		public static final int view_7f080106 = 0x7f080106;
		public static final int view_7f080166 = 0x7f080166;
		public static final int view_7f08008e = 0x7f08008e;
		public static final int view_7f080149 = 0x7f080149;
		public static final int view_7f08004f = 0x7f08004f;
		public static final int view_7f080015 = 0x7f080015;
		public static final int view_7f0800ec = 0x7f0800ec;
		public static final int view_7f08012f = 0x7f08012f;
		public static final int view_7f0800a7 = 0x7f0800a7;
		public static final int view_7f0800ba = 0x7f0800ba;
		public static final int view_7f0800a1 = 0x7f0800a1;
		public static final int view_7f080162 = 0x7f080162;
		public static final int view_7f0800b0 = 0x7f0800b0;
		public static final int view_7f080036 = 0x7f080036;
		public static final int view_7f0800f6 = 0x7f0800f6;
		public static final int view_7f0800e1 = 0x7f0800e1;
		public static final int view_7f08002c = 0x7f08002c;
		public static final int view_7f080108 = 0x7f080108;
		public static final int view_7f0800c8 = 0x7f0800c8;
		public static final int view_7f080046 = 0x7f080046;
		public static final int view_7f08012a = 0x7f08012a;
		public static final int view_7f08008c = 0x7f08008c;
		public static final int view_7f080120 = 0x7f080120;
		public static final int view_7f0801a7 = 0x7f0801a7;
		public static final int view_7f08009b = 0x7f08009b;
		public static final int view_7f0801a3 = 0x7f0801a3;
		public static final int view_7f0800ea = 0x7f0800ea;
		public static final int view_7f080198 = 0x7f080198;
		public static final int view_7f08010b = 0x7f08010b;
		public static final int view_7f080018 = 0x7f080018;
		public static final int view_7f080173 = 0x7f080173;
		public static final int view_7f0801aa = 0x7f0801aa;
		public static final int view_7f0800ff = 0x7f0800ff;
		public static final int view_7f080143 = 0x7f080143;
		public static final int view_7f080054 = 0x7f080054;
		public static final int view_7f080079 = 0x7f080079;
		public static final int view_7f08014e = 0x7f08014e;
		public static final int view_7f08012e = 0x7f08012e;
		public static final int view_7f080141 = 0x7f080141;
		public static final int view_7f08004b = 0x7f08004b;
		public static final int view_7f0801a1 = 0x7f0801a1;
		public static final int view_7f080038 = 0x7f080038;
		public static final int view_7f0800c0 = 0x7f0800c0;
		public static final int view_7f080124 = 0x7f080124;
		public static final int view_7f08018b = 0x7f08018b;
		public static final int view_7f08003f = 0x7f08003f;
		public static final int view_7f080122 = 0x7f080122;
		public static final int view_7f08015c = 0x7f08015c;
		public static final int view_7f080121 = 0x7f080121;
		public static final int view_7f080175 = 0x7f080175;
		public static final int view_7f08000a = 0x7f08000a;
		public static final int view_7f080133 = 0x7f080133;
		public static final int view_7f08001d = 0x7f08001d;
		public static final int view_7f080002 = 0x7f080002;
		public static final int view_7f0800b6 = 0x7f0800b6;
		public static final int view_7f080186 = 0x7f080186;
		public static final int view_7f0801bc = 0x7f0801bc;
		public static final int view_7f080091 = 0x7f080091;
		public static final int view_7f080084 = 0x7f080084;
		public static final int view_7f080062 = 0x7f080062;
		public static final int view_7f080004 = 0x7f080004;
		public static final int view_7f0800fd = 0x7f0800fd;
		public static final int view_7f080135 = 0x7f080135;
		public static final int view_7f08016c = 0x7f08016c;
		public static final int view_7f0801ad = 0x7f0801ad;
		public static final int view_7f080001 = 0x7f080001;
		public static final int view_7f0800a3 = 0x7f0800a3;
		public static final int view_7f080146 = 0x7f080146;
		public static final int view_7f080035 = 0x7f080035;
		public static final int view_7f08010d = 0x7f08010d;
		public static final int view_7f080165 = 0x7f080165;
		public static final int view_7f080193 = 0x7f080193;
		public static final int view_7f0800d8 = 0x7f0800d8;
		public static final int view_7f0800f3 = 0x7f0800f3;
		public static final int view_7f080051 = 0x7f080051;
		public static final int view_7f08006a = 0x7f08006a;
		/**
		 * The lowest value of this holder, 0x7f080000, is declared near the end.
		 */
		public static final int view_7f080000 = 0x7f080000;
		public static final int view_7f080151 = 0x7f080151;
		public static final int view_7f080076 = 0x7f080076;
		public static final int view_7f0800b7 = 0x7f0800b7;
		public static final int view_7f08006d = 0x7f08006d;
		public static final int view_7f08019a = 0x7f08019a;

		/**
		 * Creates an instance with no state; ViewIds is used only as a static namespace.
		 */
		public ViewIds()
		{
		}
	}
}
