/*
 * Reads a markup resource token by token and passes start tags, end tags and text to a
 * MarkupHandler, but handles two tags itself. "include" parses another resource with a fresh
 * parser and the same handler, and "replacement" registers text replacements for chosen attributes
 * or entity replacements on the parser state. Replacement rules live in this instance and affect
 * only later tags; an included file starts with none. End tags are matched against a stack of open
 * tag names.
 */
package unnamed;

public final class	MarkupParser
{
	// 源数据读取器
	public	ByteCountingReader		reader = null;
	/**
	 * Semicolon-prefixed list such as ";title;label"; the check is indexOf(";" + name), a
	 * substring test.
	 */
	private String					filteredAttributes = null;
	// 状态
	private ParserState				state = new ParserState();
	// 属性表
	private ConfigTable			attributes = new ConfigTable();
	// 字符替换队列
	private OrderedList 	replacements;

//****************************************************************************
// Private functions
//****************************************************************************

	private String	applyReplacements(String s)
	{
		// 没有的话算上个屁...~
		if (replacements == null) {
			return	s;
		}

		// 逐个字符替换
		for (int i = 0; i < replacements.size(); i++) {
			LengthComparator replacement = (LengthComparator)replacements.get(i);

			// Pairs run in list order on the output of the previous pair, so earlier pairs can
			// change what later ones match.
			s = StringUtils.replace(s, replacement.first, replacement.second);
		}

		return	s;
	}

	private boolean	setEntityReplacements(ParserState state, String chars, String texts)
	{
		// split the ; separated list of replacements
		String[] from = StringUtils.split(chars, ";");
		String[]   to = StringUtils.split(texts, ";");

		for (int i = 0; i < to.length; i++)
		{
			// "#0x41" parses "41" in base 16 to 65, giving 'A'; "#65" parses as decimal to the
			// same char.
			if (to[i].startsWith("#0x"))
			{
				to[i] = "" + (char)Integer.parseInt(to[i].substring(3), 16);
			}
			else if (to[i].charAt(0) == '#')
			{
				to[i] = "" + (char)Integer.parseInt(to[i].substring(1));
			}
		}

		// Counts are compared only after conversion; on a mismatch nothing is stored.
		if (from.length != to.length)
		{
			Log.error(this, new StringBuffer()
				.append("invalid replacement size from:").append(from.length)
				.append(" to:")	.append(to.length)
				.toString()
			);

			return	false;
		}

		try
		{
			for (int i = 0; i < from.length; i++)
			{
				String k = from[i];
				String v = to[i];

				// With no entity table the throw is caught below, logged, and false is returned.
				if (state.entities != null)	state.entities.put(k, v);
				else	throw new RuntimeException("entity replacement text must be defined after setInput!");
			}

			return	true;
		}
		catch (Exception e) {
			Log.logException(e);
		}

		return	false;
	}

	private boolean	addReplacement(String textsFrom, String textsTo, String attrName)
	{
		// The attribute name is recorded before validation, so it stays listed even when the
		// counts mismatch and no pair is added.
		if (filteredAttributes == null) {
			filteredAttributes = "";
		}
		filteredAttributes = new StringBuffer()
			.append(filteredAttributes)
			.append(";")	.append(attrName)
			.toString();

		String[] from = StringUtils.split(textsFrom, ";");
		String[] to   = StringUtils.split(textsTo, ";");

		if (from.length != to.length) {
			Log.error(this, new StringBuffer()
				.append("invalid replacement size from:")	.append(from.length)
				.append(" to:")	.append(to.length)
				.toString()
			);

			return	false;
		}

		for (int i = 0; i < to.length; i++) {
			if (to[i].startsWith("#0x")) {
				to[i] = "" + (char)Integer.parseInt(to[i].substring(3), 16);
			}
			else if (to[i].charAt(0) == '#') {
				to[i] = "" + (char)Integer.parseInt(to[i].substring(1));
			}
		}

		// 保存字符串替换组成
		if (replacements == null)	replacements = new OrderedList();

		for (int i = 0; i < from.length; i++) {
			replacements.add(new LengthComparator(from[i], to[i]));
		}

		return	true;
	}

//****************************************************************************
// Interface functions
//****************************************************************************

	public final void	parse(Resource res, MarkupHandler adapter)
	{
		// 源文件的流
		try {
			// setInput must run before any next() call and before entity replacements can be
			// stored.
			reader = new ByteCountingReader(res.stream, res.length);
			state.setInput(reader);
			adapter.startDocument();
		}
		catch (Exception e) {
			Log.logException(e);
			// Returning here skips endDocument, so a failed setup yields only a logged exception.
			return;
		}

		SortedList tagnames = new SortedList();

		int	token = 0;
		boolean run = true;

		while (run)
		{
			// Token codes: 1 end of input, 2 start tag, 3 end tag, 4 text.
			try{  token = state.next(); }
			catch	(Exception e) { Log.logException(this, e); token = 1; }

			switch (token)
			{
			case	1 :
				run = false;		// 停止执行
				adapter.endDocument();
				break;
      case 2: // 将字符串属性保存至表中
        String tagName = state.tagName;
        attributes.clear();

        // get all attributes
        for (int i = 0; i < state.attrCount; i++) {
          // attrs holds four strings per attribute, name at i*4+2 and value at i*4+3; attribute 1
          // uses slots 6 and 7.
          String name = state.attrs[(i << 2) + 2];
          String sval = state.attrs[(i << 2) + 3];

          boolean filtered = (filteredAttributes != null && filteredAttributes.indexOf(";" + name) >= 0);

          if (filtered) {
            sval = applyReplacements(sval);
          }

          attributes.put(name, sval);
        }

        if (tagName.equalsIgnoreCase("include")) { // import other references file into current load process
          String filename = attributes.getString("path", null);
          // The handler is asked first; the ResourceFactory singleton is the fallback.
          Resource in = adapter.findAsset(filename);

          if (in == null) {
            in = ResourceFactory.getInstance().getResource(filename);
          }

          if (in != null) {
            // Its events reach the same handler, including its own startDocument and endDocument.
            MarkupParser parser = new MarkupParser();
            // load subfile objects
            parser.parse(in, adapter);
          } else {
            Log.warn(this, new StringBuffer()
                .append("failed to resolve file name: ")	.append(filename)
                .toString());
          }
        } else
        if (tagName.equalsIgnoreCase("replacement")) // 设置字符串替换
        {
          String from = attributes.getString("chars", null); // 单个字符替换
          // "to" feeds both the character and the entity replacements.
          String to = attributes.getString("to", null);

          if (from != null) {
		        // 将单个字符替换对符添加至列表
            addReplacement(from, to, attributes.getString("attrs", null));
          }

          String chars = attributes.getString("entity", null); // 设定entity字符替换

          if (chars != null) {
            setEntityReplacements(state, chars, to);
          }
        } else
          {
          		// Only tags passed to startElement are pushed, so include and replacement never get an
          		// endElement.
          		tagnames.add(tagName);
          		adapter.startElement(tagName, attributes);
          		// One table is reused for every tag, so a handler must copy values it keeps.
          		attributes.clear();
          }
        break;
			case  3:
				{
	 				// 获取当前标签名
					String name = state.tagName;
					// 获取堆栈中最深一层的值
					String  key = (String)tagnames.peek();
					boolean matches = false;

					if (key != null) {
						matches = key.equalsIgnoreCase(name);
					}
					// A non-matching end tag is dropped and the stack is left unchanged.
					if (matches) {
						// 清除最深一层标签
						tagnames.pop();
						adapter.endElement(name);
					}
				}
				break;
			case  4:
				// Text passes unchanged; replacements apply only to attribute values.
				adapter.text(state.getText());
				break;
			}
		}

		try { reader.close(); }
		catch (Exception e) { Log.logException(this, e); }

		// Runs after every parse, nested includes included.
		System.gc();
	}
}
