/*
 * An EditText that, once inflated, watches its text, removes every character whose code is above
 * 0xFF and trims the surrounding whitespace. When filtering changes anything, it writes the result
 * back and moves the cursor to the end. The watcher is attached only in onFinishInflate, so
 * instances created in code without inflation do no filtering.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordEditText extends EditText
{

	public PasswordEditText( Context context )
	{
		super( context );
	}

	public PasswordEditText( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public PasswordEditText( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		this.addTextChangedListener( new PasswordTextWatcher() );
	}

	/**
	 * This matches any single character outside the range 0x00 to 0xFF.
	 */
	private Pattern pattern = Pattern.compile( "[^\\x00-\\xff]" );          
	
	class PasswordTextWatcher implements TextWatcher
	{

		public String filterPassword( String text )
		{
			if ( !TextUtils.isEmpty( text ) )
		    {
		        Matcher matcher = pattern.matcher( text );
		        text = matcher.replaceAll( "" );
		        
		        return text.trim();
		    }
			
			return text;
		}
		
		@Override
		public void afterTextChanged( Editable s )
		{

		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{

		}

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count )
		{
			String passwordString = s.toString();
			if (!TextUtils.isEmpty(passwordString)) 
			{
				String filteredString = filterPassword(passwordString);
				
				// Writing back only on a difference ends the loop, because setText triggers
				// onTextChanged again and the second pass finds nothing to change.
				if (!passwordString.equals(filteredString)) 
				{
					PasswordEditText.this.setText(filteredString);
					// The caret is put at the end because setText resets the selection.
					PasswordEditText.this.setSelection(filteredString.length());
				}
			}
		}
		
	}
}
