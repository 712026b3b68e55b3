/*
 * Builds a Swing sudoku panel that fills a 9x9 grid with random values, uncovers a chosen number
 * of them as clues and reveals the rest on request. init lays out a control bar and text fields
 * nested in 3x3 blocks. The Init button regenerates the grid cell by cell through pickValue,
 * retrying until no cell hits a dead end, then uncovers random cells. grid[0][0] == -1 is the
 * shared "no valid grid" flag read by the retry loop and afficheSolution. Values are stored as 0
 * to size-1 and shown plus one.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class sudoku extends JPanel 
implements ActionListener, FocusListener {

  static final long serialVersionUID = 220822;

  Random random = new Random();

  JButton initButton = new JButton("Init");

  JTextField visibleField;

  JButton solutionButton = new JButton("Solution");

  JButton fButton = new JButton("F");

  JLabel counterLabel = new JLabel("");

  int boxSize = 3;

  int size = boxSize * boxSize;

  int cellCount = size * size;

  int[][] grid = new int[size][size];

  JTextField[][] cells = new JTextField[size][size];

  Font baseFont = new Font("Arial, Helvetica, sans-serif", Font.PLAIN, 12);

  Font cellFont;

  Font noteFont;

  int margin = 20;

  JPanel panel;

  JTextField focusedCell;

  int panelWidth;

  int panelHeight;

  public void init() {
    setLayout(new BorderLayout());
    setFont(baseFont);
    panel = new JPanel();
    panel.setBackground(Color.WHITE);
    add(panel, BorderLayout.NORTH);
    panel.add(initButton);
    initButton.addActionListener(this);
    panel.add(visibleField =
        new JTextField(Integer.toString(boxSize *
            boxSize * boxSize), 5));
    JLabel clueLabel =
        new JLabel("cases visibles.");
    panel.add(clueLabel);
    clueLabel.setBackground(Color.WHITE);
    panel.add(fButton);
    fButton.addActionListener(this);
    panel.add(solutionButton);
    solutionButton.addActionListener(this);
    panel.add(counterLabel);
    // Marks that no grid exists yet, so Solution does nothing before Init has run.
    grid[0][0] = -1;
    panel = new JPanel();
    panel.setBackground(Color.BLACK);
    panel.setLayout(new GridLayout(boxSize,
        boxSize, 1, 1));
    add(panel, BorderLayout.CENTER);
    JPanel[][] blocks = new JPanel[boxSize][boxSize];
    for (int br = 0; br < boxSize; br++) {
      for (int bc = 0; bc < boxSize; bc++) {
        panel.add(blocks[br][bc] = new JPanel());
        blocks[br][bc].setLayout(
            new GridLayout(boxSize, boxSize));
      }
    }
    for (int row = 0; row < size; row++) {
      for (int col = 0; col < size; col++) {
        blocks[row / boxSize][col / boxSize]
            .add(cells[row][col] = new JTextField(" "));
      }
    }
    // Before the panel is shown its size is zero, so main presets both fields; with 400 the cell
    // font is (400 - 40) / 9 = 40 points and the note font 13.
    if (panelWidth == 0) {
      panelWidth = getWidth();
      panelHeight = getHeight();
    }
    int cellSize =
        (Math.min(panelWidth, panelHeight) -
            margin - margin) / size;
    cellFont = new Font(
        "Arial, Helvetica, sans-serif", Font.PLAIN, cellSize);
    noteFont = new Font(
        "Arial, Helvetica, sans-serif", Font.PLAIN, cellSize / 3);
    for (int row = 0; row < size; row++) {
      for (int col = 0; col < size; col++) {
        cells[row][col].setFont(cellFont);
        cells[row][col].addFocusListener(this);
      }
    }
  }

  // Picks a random value not used by any peer; on a dead end,
  // marks the grid as invalid so that it gets regenerated.
  private int pickValue(int[] peers) {
    // Unfilled peers hold -1 and are skipped; a value seen twice is flagged once, so takenCount
    // counts distinct values.
    boolean[] taken = new boolean[size];
    for (int k = 0; k < peers.length; k++) {
      if (peers[k] >= 0) {
        taken[peers[k]] = true;
      }
    }
    int takenCount = 0;
    for (int v = 0; v < size; v++) {
      if (taken[v]) {
        takenCount++;
      }
    }
    int freeCount = size - takenCount;
    if (freeCount > 0) {
      // choice picks the (choice+1)-th free value in order: with free values {2, 5, 7} and choice
      // 1, the count reaches 0 at 2 and -1 at 5, so 5 is returned.
      int choice = random.nextInt(freeCount);
      int value;
      for (value = 0; value < size; value++) {
        if (!taken[value]) {
          choice--;
        }
        if (choice < 0) {
          break;
        }
      }
      return value;
    } else {
      // Only the first cell ever writes grid[0][0], so this flag survives the rest of the pass and
      // forces the while loop in actionPerformed to start over.
      grid[0][0] = -1;
      return -1;
    }
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == initButton) {
      for (int row = 0; row < size; row++) {
        for (int col = 0; col < size; col++) {
          grid[row][col] = -1;
          cells[row][col].setText(" ");
          cells[row][col].setFont(cellFont);
          cells[row][col].setForeground(Color.BLACK);
        }
      }
      // Each pass shows its number in counterLabel, making the retry count visible.
      int attempt = 1;
      // The reset above leaves grid[0][0] at -1, so at least one generation pass always runs.
      while (grid[0][0] == -1) {
        for (int row = 0; row < size; row++) {
          for (int col = 0; col < size; col++) {
            grid[row][col] = -1;
          }
        }
        counterLabel.setText(Integer.toString(attempt++));
        for (int row = 0; row < size; row++) {
          for (int col = 0; col < size; col++) {
            // Room for the cells above in the column, those to the left in the row, and all nine
            // box cells. Box cells not yet filled, including this one, are still -1 and ignored.
            // Box cells also in the row or column are simply counted twice.
            int[] peers = new int[row + col + size];
            for (int k = 0; k < row; k++) {
              peers[k] = grid[k][col];
            }
            int k = row;
            for (int m = 0; m < col; m++) {
              peers[k] = grid[row][m];
              k++;
            }
            for (int br = row / boxSize * boxSize;
                br < row / boxSize * boxSize + boxSize;
                br++) {
              for (int bc = col / boxSize * boxSize;
                  bc < col / boxSize * boxSize + boxSize;
                  bc++) {
                peers[k] = grid[br][bc];
                k++;
              }
            }
            grid[row][col] = pickValue(peers);
          }
        }
      }
      // Unparsable text leaves visible at 0, so no clue is shown.
      int visible = 0;
      try {
        visible = Integer.parseInt(visibleField.getText());
      } catch (NumberFormatException e) {
      }
      // A request above 81 is clamped in the field and the whole solution is shown instead.
      if (visible > cellCount) {
        visibleField.setText(Integer.toString(cellCount));
        afficheSolution();
      } else {
        if (visible <= 0) {
          visibleField.setText("0");
        }
        // Picks random cells until enough blank ones are hit. Every cell was blanked above and
        // visible is at most 81 here, so the loop ends.
        while (visible > 0) {
          int r = random.nextInt(size);
          int c = random.nextInt(size);
          if (cells[r][c].getText().compareTo(" ") == 0) {
            cells[r][c].setText(Integer.toString(grid[r][c] + 1));
            visible--;
          }
        }
      }
    } else if (event.getSource() == solutionButton) {
      afficheSolution();
    } else if (event.getSource() == fButton) {
      // Turns the last focused cell back to the large font and trims the padding space.
      if (focusedCell != null) {
        focusedCell.setFont(cellFont);
        focusedCell.setText(focusedCell.getText().trim());
      }
    }
  }

  private void afficheSolution() {
    if (grid[0][0] != -1) {
      for (int row = 0; row < size; row++) {
        for (int col = 0; col < size; col++) {
          // Only cells that were blank turn blue, so revealed answers stand apart from the clues.
          if (cells[row][col].getText().trim().length() == 0)
            cells[row][col].setForeground(Color.BLUE);
          cells[row][col].setText(Integer.toString(grid[row][col] + 1));
          cells[row][col].setFont(cellFont);
        }
      }
    }
  }

  @Override
  public void focusGained(FocusEvent event) {
    // A focused cell switches to the small base font in blue, for pencil notes.
    focusedCell = (JTextField) event.getSource();
    focusedCell.setFont(baseFont);
    focusedCell.setForeground(Color.BLUE);
  }

  @Override
  public void focusLost(FocusEvent event) {
  }

  /**
   * The panel size is set before init because init derives the font sizes from it.
   */
  public static void main(String[] args) {
    int width = 450;
    int height = 450;
    sudoku app = new sudoku();
    app.panelWidth = 400;
    app.panelHeight = 400;
    app.init();
    JFrame frame = new JFrame("sudoku");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(app);
    frame.setSize(width, height);
    frame.setVisible(true);
  }
}
