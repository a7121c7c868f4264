// Stand-in of the server's packet classes, for running the DrawMyThing plug-in here.
package net.minecraft.server.v1_8_R3;

/** A chat component; here it only keeps its plain text. */
public interface IChatBaseComponent {

	/** The component's text with every "text" value of the JSON joined in order. */
	String getText();

	/** Turns the JSON chat format into a component. */
	class ChatSerializer {

		private ChatSerializer() {}

		/**
		 * Reads the JSON minimally: every string value of a "text" key, in the order they appear,
		 * unescaped and joined. For {"text":"","extra":[{"text":"Hi"}]} the text is "Hi".
		 */
		public static IChatBaseComponent a(String json) {
			final StringBuilder text = new StringBuilder();
			if (json != null) {
				int[] pos = {0};
				while (pos[0] < json.length()) {
					if (json.charAt(pos[0]) != '"') {
						pos[0]++;
						continue;
					}
					String key = readString(json, pos);
					skipSpaces(json, pos);
					if (pos[0] < json.length() && json.charAt(pos[0]) == ':') {
						pos[0]++;
						skipSpaces(json, pos);
						if (pos[0] < json.length() && json.charAt(pos[0]) == '"') {
							String value = readString(json, pos);
							if (key.equals("text"))
								text.append(value);
						}
					}
				}
			}
			final String plain = text.toString();
			return new IChatBaseComponent() {
				@Override
				public String getText() {
					return plain;
				}
			};
		}

		private static void skipSpaces(String json, int[] pos) {
			while (pos[0] < json.length() && Character.isWhitespace(json.charAt(pos[0])))
				pos[0]++;
		}

		/** Reads the string literal starting at the quote at pos, leaving pos after its end. */
		private static String readString(String json, int[] pos) {
			StringBuilder sb = new StringBuilder();
			int i = pos[0] + 1;
			while (i < json.length()) {
				char c = json.charAt(i++);
				if (c == '"')
					break;
				if (c != '\\' || i >= json.length()) {
					sb.append(c);
					continue;
				}
				char e = json.charAt(i++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					if (i + 4 <= json.length()) {
						try {
							sb.append((char) Integer.parseInt(json.substring(i, i + 4), 16));
							i += 4;
							break;
						} catch (NumberFormatException ex) {
							// not a valid escape: keep it as written
						}
					}
					sb.append("\\u");
					break;
				default: sb.append(e); // \" \\ \/
				}
			}
			pos[0] = i;
			return sb.toString();
		}
	}
}
