/*
 * Builds the settings screen from values that arrive before creation: setTextColor stores them in
 * statics, and onCreate turns them into two radio groups and two checkboxes. Every later change
 * goes straight out through MainActivity's static setters. This class never writes its own statics
 * after setTextColor, so they keep the values handed in until the next call.
 */
package dalverix.hdvideoplayer;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings of the folder list and the video screen. MainActivity hands the current values in
 * through setTextColor before it starts this screen; each change goes back through MainActivity's
 * static setters.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Each colour array runs parallel to its name array: entry i is shown with name i, so each
     * pair must stay the same length.
     */
    static final int[] TEXT_COLORS = {Color.BLACK, Color.RED, Color.BLUE, 0xFF2E7D32};
    static final String[] TEXT_COLOR_NAMES = {"Black", "Red", "Blue", "Green"};
    static final int[] BACKGROUND_COLORS = {Color.WHITE, Color.LTGRAY, 0xFFFFF9C4, 0xFFE3F2FD};
    static final String[] BACKGROUND_COLOR_NAMES = {"White", "Grey", "Yellow", "Sky"};

    /**
     * Read only in onCreate; they start at 0 and false if setTextColor has not run.
     */
    private static int textColor, backgroundColor;
    private static boolean backgroundPlay, singleVideo;

    public static void setTextColor(int textColor, int backgroundColor, boolean backgroundPlay, boolean singleVideo) {
        SettingActivity.textColor = textColor;
        SettingActivity.backgroundColor = backgroundColor;
        SettingActivity.backgroundPlay = backgroundPlay;
        SettingActivity.singleVideo = singleVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.settings);
        colorChoice(R.id.text_color_group, TEXT_COLORS, TEXT_COLOR_NAMES, textColor, true);
        colorChoice(R.id.background_color_group, BACKGROUND_COLORS, BACKGROUND_COLOR_NAMES, backgroundColor, false);

        CheckBox backgroundPlayBox = findViewById(R.id.background_play);
        // The state is set before the listener is attached, so showing the stored value does not
        // call back into MainActivity.
        backgroundPlayBox.setChecked(backgroundPlay);
        backgroundPlayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                MainActivity.setCheckBox(checked);
            }
        });
        CheckBox singleVideoBox = findViewById(R.id.single_video);
        singleVideoBox.setChecked(singleVideo);
        singleVideoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                MainActivity.setSingleVideoCheck(checked);
            }
        });
    }

    // One radio button per colour, the current one checked; a pick goes to the text or the background colour.
    private void colorChoice(int groupId, final int[] colors, String[] names, int current, final boolean text) {
        RadioGroup group = findViewById(groupId);
        for (int i = 0; i < colors.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 so the listener can map an id back to its index: Blue, at i = 2, gets
            // id 3, and picking it sends colors[2].
            button.setId(i + 1);
            button.setText(names[i]);
            // A current colour found in no entry leaves every button of the group unchecked.
            button.setChecked(colors[i] == current);
            group.addView(button);
        }
        // The listener is attached after the loop, so checking the current button while building
        // fires nothing.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (text) {
                    MainActivity.setColorText(colors[checkedId - 1]);
                } else {
                    MainActivity.setBackGroundColor(colors[checkedId - 1]);
                }
            }
        });
    }
}
