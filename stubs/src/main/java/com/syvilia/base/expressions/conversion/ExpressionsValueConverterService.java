/* Stand-in for the host tool: converts the literal terminals of the base expression language. */
package com.syvilia.base.expressions.conversion;

import org.eclipse.xtext.common.services.DefaultTerminalConverters;
import org.eclipse.xtext.conversion.IValueConverter;
import org.eclipse.xtext.conversion.ValueConverter;
import org.eclipse.xtext.conversion.ValueConverterException;
import org.eclipse.xtext.nodemodel.INode;

public class ExpressionsValueConverterService extends DefaultTerminalConverters {

	@ValueConverter(rule = "HEX")
	public IValueConverter<Integer> HEX() {
		return new RadixConverter(16, "0x");
	}

	@ValueConverter(rule = "BINARY")
	public IValueConverter<Integer> BINARY() {
		return new RadixConverter(2, "0b");
	}

	/**
	 * Writes the float suffix, so that the text reads back as a float and not as a double.
	 */
	@ValueConverter(rule = "FLOAT")
	public IValueConverter<Float> FLOAT() {
		return new IValueConverter<Float>() {
			@Override
			public Float toValue(String string, INode node) {
				try {
					return Float.valueOf(string);
				} catch (NumberFormatException e) {
					throw new ValueConverterException("Not a float: " + string, node, e);
				}
			}

			@Override
			public String toString(Float value) {
				return value + "f";
			}
		};
	}

	protected static class RadixConverter implements IValueConverter<Integer> {

		private final int radix;
		private final String prefix;

		protected RadixConverter(int radix, String prefix) {
			this.radix = radix;
			this.prefix = prefix;
		}

		@Override
		public Integer toValue(String string, INode node) {
			try {
				return Integer.parseUnsignedInt(string.substring(2), radix);
			} catch (RuntimeException e) {
				throw new ValueConverterException("Not a number: " + string, node, e);
			}
		}

		@Override
		public String toString(Integer value) {
			return prefix + Integer.toUnsignedString(value, radix);
		}
	}
}
